// Small replacement for the refresh library's RefreshLayout type (an outside library that no
// registry serves): the type under which a refresh or load-more callback receives the layout.
package smo.edian.libs.widget.smartrefresh.layout.api;

/**
 * Empty here, unlike the library's RefreshLayout, which declares the layout's methods, so a
 * callback must cast to reach them.
 */
public interface RefreshLayout {
}
