/*
 * Opens a PDF from external storage in a viewer the user picks. execute reads argument 0 as a path
 * relative to the storage root, and for openPdf, openPdfFile resolves it, rejects any path whose
 * canonical form leaves that root and starts a chooser for a view intent.
 */
package com.bosch.de.tt.plugins;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bosch.de.tt.logger.Logger;

import java.io.File;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class FileHandlerPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        // Read before the action check, so a missing argument throws for any action.
        String filePath = getFilePath(args);
        if (action.equals("openPdf")) {
            openPdfFile(filePath, callbackContext);
        }
        return true;
    }

    private String getFilePath(CordovaArgs args) throws JSONException {
        return args.getString(0);
    }

    private void openPdfFile(String filePath, CallbackContext callbackContext) {
        File baseDir = Environment.getExternalStorageDirectory();
        // The path is appended as text, so it needs a leading separator: "/Download/a.pdf"
        // resolves under the root, while "Download/a.pdf" becomes a sibling such as
        // <root>Download/a.pdf and is rejected.
        File file = new File(baseDir.getAbsolutePath()
                + filePath);
        if (!isInsideDirectory(baseDir, file)) {
            Logger.e("File path outside of external storage");
            callbackContext.error("Invalid file path");
            return;
        }
        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        // NO_HISTORY keeps the viewer activity out of the back stack once the user leaves it.
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Intent intent = Intent.createChooser(target, "Open File");
        try {
            cordova.getActivity().startActivity(intent);
            Logger.d("The file opened corectly");
            callbackContext.success("Ok");
        } catch (ActivityNotFoundException e) {
            Logger.e("Activity not found");
            callbackContext.error("Application not found!");
        }
    }

    private static boolean isInsideDirectory(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            // The trailing separator stops a sibling such as /sdcard2 from matching the root
            // /sdcard. The root itself also fails the check, and an IOException rejects the path.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
