package app.event.base;

/**
 * Marker for the views a presenter talks to.
 */
public interface BaseView {
}
