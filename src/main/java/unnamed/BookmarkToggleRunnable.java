package unnamed;

import com.quaralin.R;
import com.quaralin.activities.PdfViewerScreen;

/**
 * Flips the stored bookmark for the current content id. It keeps the button icon and the bookmark
 * control in step with the stored value, 1 for marked and 0 for not.
 */
final class BookmarkToggleRunnable implements Runnable {

    final PdfViewerReceiver receiver;

    BookmarkToggleRunnable(final PdfViewerReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        if (AppDatabase.getInstance().isBookMarked(PdfViewerScreen.getContentId(receiver.screen))) {
            AppDatabase.getInstance().saveBookmarkMarked(PdfViewerScreen.getContentId(receiver.screen), 0);
            PdfViewerScreen.getBookmarkButton(receiver.screen).setImageResource(R.drawable.list_bookmark);
            PdfViewerScreen.getDataVO(receiver.screen).setBookMarked(false);
        } else {
            AppDatabase.getInstance().saveBookmarkMarked(PdfViewerScreen.getContentId(receiver.screen), 1);
            PdfViewerScreen.getBookmarkButton(receiver.screen).setImageResource(R.drawable.bookmark_filled_blue);
            PdfViewerScreen.getDataVO(receiver.screen).setBookMarked(true);
        }
    }
}
