/*
 * Declares one no-argument callback that implementers run to load more items.
 */
package in.co.welretix.cms.interfaces;

public interface OnLoadMoreListener {
    public void onLoadMore();
}
