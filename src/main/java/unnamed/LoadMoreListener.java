package unnamed;

/**
 * Asked by EndlessUserListView for the next page when its last row comes into view.
 */
public interface LoadMoreListener {
    void loadMoreUsers();
}
