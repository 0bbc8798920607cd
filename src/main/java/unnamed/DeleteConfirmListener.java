/*
 * Handles the delete confirmation's primary button. It removes the upload's record from
 * sent_draft_table by its cid, drops it from the screen's shared list, redraws the list, then
 * closes the dialog.
 */
package unnamed;

import android.view.View;

import com.quaralin.vo.UploadedVO;

final class DeleteConfirmListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		try{
			 AppDatabase.getInstance().deleteRecord( uploaded.getCid(),  "sent_draft_table", "_cid");
			  uploadListScreen.uploads.remove(uploaded);
			  uploadListScreen.refreshList();
			
		}catch (Exception e) {
			System.out.println(e.toString());
		}
		
		// Dismissal sits outside the try, so the dialog closes even when the delete or the refresh
		// throws.
		confirmDialog.dismiss();

	}
	final UploadListScreen uploadListScreen;
	DeleteConfirmListener(UploadListScreen uploadListScreen,
			UploadedVO uploadedVO, ConfirmDialog dialog) {
		this.uploadListScreen = uploadListScreen;
		this.uploaded = uploadedVO;
		this.confirmDialog = dialog;
	}
	private final UploadedVO uploaded;
	private final ConfirmDialog confirmDialog;
}
