/*
 * Removes expired PDF downloads in the background. Each preference entry maps a cid to a time
 * value. For each expired entry, the PDF is deleted from both external storage and the app's files
 * directory, the database record matching _cid is deleted, and the key is then removed from the
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public final class OldPdfCleanupTask
  extends AsyncTask
{
  Context context;
  SharedPreferences preferences;
  
  @Override
  protected final Object doInBackground(Object... params)
  {
    return deleteExpiredPdfs();
  }
  
  public OldPdfCleanupTask(Context context, SharedPreferences preferences)
  {
    this.context = context;
    this.preferences = preferences;
  }
  
  private Void deleteExpiredPdfs()
  {
    try
    {
      Map<String, ?> all = this.preferences.getAll();
      ArrayList<String> expiredKeys = new ArrayList<>();
      for (Map.Entry<String, ?> entry : all.entrySet())
      {
        // Entries older than two days are removed
        if (AppUtils.getMillisSince(this.context, entry.getValue().toString()) > 172800000L)
        {
          try
          {
            // For key "123" this is externalStorageDir + "/QuaraLin/PDF/123.pdf"; the internal
            // path below uses the same layout under getFilesDir().
            String externalPath = new StringBuilder(String.valueOf(AppConstants.externalStorageDir)).append("/QuaraLin/PDF/").append(entry.getKey()).append(".pdf").toString();
            File externalFile = new File(externalPath);
            if (externalFile.exists()) {
              AppUtils.deleteRecursively(externalFile);
            }
            String internalPath = this.context.getFilesDir() + "/QuaraLin/PDF/" + entry.getKey() + ".pdf";
            File internalFile = new File(internalPath);
            if (internalFile.exists()) {
              AppUtils.deleteRecursively(internalFile);
            }
            AppDatabase.getInstance().deleteRecordAndVideo(entry.getKey(), "data", "_cid");
          }
          catch (Exception e) {}
          // The key is queued for removal even if one of the deletes above threw, so that entry is
          // not checked again on a later run.
          expiredKeys.add(entry.getKey());
        }
      }
      SharedPreferences.Editor editor = this.preferences.edit();
      for (int i = 0; i < expiredKeys.size(); i++)
      {
        editor.remove(expiredKeys.get(i));
        editor.commit();
      }
      // Every path returns null, so the task's result carries no information.
      return null;
    }
    catch (Exception e) {}
    return null;
  }
}
