package app.event.base;

/**
 * A model that drops what it holds when its screen goes.
 */
public interface Clearable {

    void clear();
}
