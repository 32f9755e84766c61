#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files, puts its classes on the class path
# (target/classes), and runs aapt over the app's and the AARs' resources: R classes for the app
# and every library package, the resources apk, and Robolectric's test_config.properties.
set -euo pipefail
base=${1:-$(pwd)}
cd "$base"
target=$base/target
rm -rf "$target/aar"
mkdir -p src/main/assets "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res_args=()
packages=()
for aar in "$target"/aar-files/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes" -x "META-INF/*" || true; fi
  for jar in "$dir"/libs/*.jar; do
    [ -e "$jar" ] && { unzip -qo "$jar" -d "$target/classes" -x "META-INF/*" || true; }
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J "$target/generated-sources/r" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.ld.ldyuncommunity
android_merged_assets=$base/src/main/assets
PROPS
