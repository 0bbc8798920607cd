/*
 * Opens the action dialog for one upload row. A tap builds a dialog without a title, fills it with
 * a TransferActionDialog for that upload and the screen's list type, and shows it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaralin.vo.UploadedVO;

final class UploadItemClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View v) {
		
		final Dialog operationDialog = new Dialog(uploadListAdapter.uploadListScreen.activity,android.R.style.Theme_Dialog);
		operationDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
	            0xFF000000);
		// requestWindowFeature must come before setContentView below.
		operationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		
		
		final TransferActionDialog transferActionDialog = new TransferActionDialog(uploadListAdapter.uploadListScreen.activity,uploadListAdapter.uploadListScreen,operationDialog,null,uploaded,uploadListAdapter.uploadListScreen.uploadType);

		 
		
		transferActionDialog.show();
		// The content comes from rootView after transferActionDialog.show() has run and before the
		// dialog itself is shown.
		operationDialog.setContentView(transferActionDialog.rootView);
		
 

		
			
		operationDialog.show();

	}
	UploadItemClickListener(UploadListAdapter uploadListAdapter,
			UploadedVO uploadedVO) {
		this.uploadListAdapter = uploadListAdapter;
		this.uploaded = uploadedVO;
	}
	private final UploadedVO uploaded;
	final UploadListAdapter uploadListAdapter;
}
