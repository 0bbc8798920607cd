/*
 * Holds what one upload needs: the content id, the start percent, the url and the upload record,
 * plus an optional progress listener.
 */
package unnamed;

import com.quaralin.vo.DataVO;
import com.quaralin.vo.UploadedVO;

import java.lang.ref.WeakReference;

public final class UploadRequest
{
	public String url;
	public int percent;
	public String cid;
	public DataVO data;
	public boolean active;
	public UploadedVO upload;
	/**
	 * Held weakly, so get() returns null when null was passed, as queueUpload does, or when the
	 * listener was collected.
	 */
	WeakReference<FileDownloadListener> listener;

	   UploadRequest(String _cid, int _percent, String _url, FileDownloadListener _listener, DataVO _data, UploadedVO _upload)
	   {
	       super();
	       cid = _cid;
	       percent = _percent;
	       url = _url;
	       listener = new WeakReference<FileDownloadListener>(_listener);
	       data = _data;
	       active = false;
	       upload = _upload;
	   }
}
