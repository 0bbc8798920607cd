/*
 * Builds the rows of the downloads list from the owning screen's downloads list, inflating a fresh
 * row for each item. Each row reads its percentage and status flag from AppDatabase and its
 * running or queued state from AppState's download registry. From these it picks strip and panel
 * colors for finished, stopped, queued or running downloads. The adapter reads the screen's fonts
 * and views directly, so the screen's initView must have run first, and getCount also switches the
 * screen's empty-state text. Taps on the row and on its progress panel both go back to the
 * screen's openDownload.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.vo.DataVO;

final class DownloadListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    /**
     * Overwritten by each getView call with the state of the row being built, so it only ever
     * holds the last built row's state.
     */
    boolean downloading;
    final DownloadManagerScreen owner;
    private Context context;

    public DownloadListAdapter(final DownloadManagerScreen downloadManagerScreen, Context context) {
        super();
        this.owner = downloadManagerScreen;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * getItem gives null, so rows and listeners take their item straight from the owner's
     * downloads list by position.
     */
    public final long getItemId(final int position) {
        return position;
    }

    public final Object getItem(final int position) {
        return null;
    }

    /**
     * Besides reporting the size, shows the not-found text and hides the loading thumbnail, but
     * only when the list is empty after at least two refreshes. refreshCount is raised by
     * refresh(true) and by each finished RefreshDownloadsTask, so the first empty load after
     * initView (count 1) does not yet show the empty text. The catch keeps views that are still
     * null before initView from breaking the count.
     */
    public final int getCount() {
        try {
            if (this.owner.downloads.size() == 0 && this.owner.refreshCount >= 2) {
                this.owner.notFoundText.setVisibility(View.VISIBLE);
                this.owner.progressThumb.setVisibility(View.GONE);
            }
        } catch (Exception exception) {

        }
        return this.owner.downloads.size();
    }

    /**
     * Inflates a new row on every call; convertView is returned only when reading the item, its
     * percentage or the layout throws, e.g. a position past the end of a list that has shrunk.
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        try {
            final DataVO vo = this.owner.downloads.get(position);
            // The database percentage; below, -1 means there is no text to show and 100 marks a
            // finished download.
            final int progress = AppDatabase.getInstance().getVideoPercentage(vo.getCid());
            final View view = this.inflater.inflate(R.layout.videodownloadinflator, parent, false);

            // A failure while filling the row, such as a type string with no matching ContentType
            // constant (valueOf throws), leaves the remaining views unset, but the inflated row is
            // still returned.
            try {
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView progressPercentage = (TextView) view.findViewById(R.id.txtProgressPercentage);
                TextView hours = (TextView) view.findViewById(R.id.hoursAgo);
                TextView type = (TextView) view.findViewById(R.id.type);
                TextView contentInfo = (TextView) view.findViewById(R.id.detail);
                // Same view id as progressPercentage, so both names refer to one TextView.
                TextView progressPercentageTxt = (TextView) view.findViewById(R.id.txtProgressPercentage);
                ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
                View verticleStrip = view.findViewById(R.id.verticalColorStrip);
                RelativeLayout progressRL = (RelativeLayout) view.findViewById(R.id.progressPercentSection);
                String contentType = "";

                progressBar.setMax(100);
                progressBar.setProgress(progress);
                title.setText(AppUtils.decodeUnicodeEscapes(vo.getTitle()));
                // Types match case-insensitively through upper-casing, e.g. "v" becomes V.
                // Constants without a case fall to default and leave the label empty, so the row
                // reads just ": ".
                ContentType contentTypeEnum = ContentType.valueOf(vo.getType().toUpperCase());
                switch (contentTypeEnum) {
                    case AUDIO:
                        contentType = context.getResources().getString(R.string.audio);
                        break;
                    case V:
                        contentType = context.getResources().getString(R.string.video);
                        break;
                    case PDF:
                        contentType = context.getResources().getString(R.string.pdf);
                        break;
                    case Q:
                        contentType = context.getResources().getString(R.string.quiz);
                        break;
                    case S:
                        contentType = context.getResources().getString(R.string.survey);
                        break;
                    case EMBED:
                        contentType = context.getResources().getString(R.string.embed);
                        break;
                    case N:
                        contentType = context.getResources().getString(R.string.newsletter);
                        break;
                    case P:
                        contentType = context.getResources().getString(R.string.presentation);
                        break;
                    case ARTICLE:
                        contentType = context.getResources().getString(R.string.article);
                        break;
                    case IG:
                        contentType = context.getResources().getString(R.string.image_gallery);
                        break;
                    case FORM:
                        contentType = context.getResources().getString(R.string.form);
                        break;
                    default:
                        break;
                }
                type.setText(contentType + ": ");

                hours.setText(AppUtils.getTimeAgo(vo.getContent_downloaddate()));
                // Info is shown only when it has a real value: null, empty, or "NA" and "null" in
                // any case leave the detail text as the layout set it.
                if (vo.getInfo() != null && !vo.getInfo().equals("") && !vo.getInfo().equalsIgnoreCase("NA") && !vo.getInfo().equalsIgnoreCase("null")) {
                    contentInfo.setText(AppUtils.decodeUnicodeEscapes(vo.getInfo()));
                }

                title.setTypeface(owner.condensedBoldFont);
                progressPercentage.setTypeface(owner.lightFont);
                type.setTypeface(owner.regularFont);
                hours.setTypeface(owner.lightFont);
                contentInfo.setTypeface(owner.lightFont);

                // Running means the cid is a key of the registry's active downloads and queued
                // means it is a key of its pending tasks. Both are read on every redraw, so each
                // row follows the registry's current state.
                downloading = AppState.getInstance().downloadRegistry.getDownloads().containsKey(vo.getCid());
                boolean queueDownloads = AppState.getInstance().downloadRegistry.getPendingTasks().containsKey(vo.getCid());

                if (progress != -1) {
                    progressPercentageTxt.setText(new StringBuilder().append(progress).append("%").toString());
                    // A finished row has its bars cleared and its whole progress panel hidden,
                    // leaving only title, type, time and info.
                    if (progress == 100) {
                        progressBar.setProgress(0);
                        verticleStrip.setBackgroundColor(Color.parseColor("#0099dd"));
                        progressBar.setSecondaryProgress(0);
                        progressRL.setVisibility(View.GONE);
                    }
                }

                // Neither running nor finished: the database status flag chooses between stopped
                // (false), queued, and a stale true flag for an id in neither registry map. For a
                // stale flag, stopDownload writes false and triggers a redraw, and the row then
                // shows as stopped. All three branches use the same stopped colors.
                if (!downloading && progress != 100) {
                    if (!AppDatabase.getInstance().isDownloadStatusTrue(vo.getCid())) {
                        progressBar.setProgress(0);
                        verticleStrip.setBackgroundColor(Color.parseColor("#df273b"));
                        progressRL.setBackgroundColor(Color.parseColor("#ffe8eb"));
                    } else {
                        if (queueDownloads) {
                            progressBar.setProgress(0);
                            verticleStrip.setBackgroundColor(Color.parseColor("#df273b"));
                            progressRL.setBackgroundColor(Color.parseColor("#ffe8eb"));
                            progressPercentageTxt.setText(context.getResources().getString(R.string.queued));

                        } else {
                            this.owner.stopDownload(vo);
                            progressBar.setProgress(0);
                            verticleStrip.setBackgroundColor(Color.parseColor("#df273b"));
                            progressRL.setBackgroundColor(Color.parseColor("#ffe8eb"));

                        }
                    }
                    // Drawing the saved percentage as secondary progress lets a paused row still
                    // show how far it got, e.g. 40 for a download stopped at 40%.
                    progressBar.setSecondaryProgress(progress);
                } else {
                    // Running and below 100: the live percentage goes in the primary bar and the
                    // secondary bar is cleared, with the running colors.
                    if (progress != 100) {
                        progressBar.setProgress(progress);
                        progressBar.setSecondaryProgress(0);
                        verticleStrip.setBackgroundColor(context.getResources().getColor(R.color.survey_verticle_strip));
                        progressRL.setBackgroundColor(Color.parseColor("#fff7d2"));
                    }

                }

                // The panel and the whole row open the same action dialog; the third argument
                // passed is the percentage, not the position.
                progressRL.setOnClickListener(new DownloadItemClickListener(this, vo, progress));

                view.setBackgroundResource(R.drawable.button_pressed);
                view.setOnClickListener(new DownloadRowClickListener(this, vo, progress));
            } catch (Exception exe) {

            }

            return view;
        } catch (Exception e) {

            return convertView;
        }
    }
}
