/*
 * Loads a JSON list of strings from a zipped asset. loadJsonZip reads only the first entry of the
 * zip and parses it with Gson into the given type.
 */
package app.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ld.ldyuncommunity.CommunityApp;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

public class EmojiLoader {

  public static List<String> loadEmojis() throws IOException {
    return loadJsonZip("Emoji.json.zip",
        new TypeToken<List<String>>() {
        }.getType());
  }

  public static <T> T loadJsonZip(String filePath, Type type) throws IOException {
    InputStream inp = CommunityApp.getInstance().getAssets().open(filePath);
    T result;
    ZipInputStream zin = new ZipInputStream(inp);
    // Positions the stream at the first entry; any later entries are ignored.
    zin.getNextEntry();
    Scanner scanner = new Scanner(zin, "UTF-8");
    // The "\A" delimiter makes the whole entry a single token. An empty entry makes next() throw
    // NoSuchElementException.
    String data = scanner.useDelimiter("\\A").next();
    scanner.close();
    result = new Gson().fromJson(data, type);
    FileUtils.closeQuietly(zin);
    FileUtils.closeQuietly(inp);
    return result;
  }
}
