/*
 * Streams an OkHttp response body into a named file under the cache directory, reporting percent
 * progress and then the finished file to the listener, which must be non-null. The call blocks
 * while reading and returns true only after the data is flushed; any IOException, including one
 * from closing a stream, yields false.
 */
package com.draverex.client.util;

import com.blankj.utilcode.util.FileUtils;
import com.draverex.client.config.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownLoaderUtil {
 
	public static boolean writeResponseBodyToDisk(ResponseBody body, String fileName, DownLoaderProgressListener listener) {
		try {
            FileUtils.createOrExistsDir(Constants.DIR_CACHE);
			File targetFile = new File(Constants.DIR_CACHE, fileName);
			// An existing file of the same name is renamed to its path plus the current millis and
			// then deleted, so the write starts with no file in place.
			if(targetFile.exists()){
                File newFile = new File(targetFile.getAbsolutePath() + System.currentTimeMillis());
                targetFile.renameTo(newFile);
                newFile.delete();
            }
 
			InputStream inputStream = null;
			OutputStream outputStream = null;
 
			try {
				byte[] buffer = new byte[1024*5];

                double fileSize = body.contentLength();
                double fileSizeDownloaded = 0;
 
				inputStream = body.byteStream();
				outputStream = new FileOutputStream(targetFile);

				while (true) {
					int read = inputStream.read(buffer);
 
					if (read == -1) {
						break;
					}
 
					outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;
                    //计算文件百分比（长度未知时不报进度）
                    if (fileSize > 0) {
                        // E.g. 2560 of 10240 bytes gives 25; the double fields keep the ratio from
                        // truncating to 0 before the multiply.
                        listener.progress((int) (fileSizeDownloaded / fileSize * 100));
                    }
				}
 
				outputStream.flush();
                listener.complete(targetFile);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
 
				if (outputStream != null) {
					outputStream.close();
				}
			}
		} catch (IOException e) {
			// Catches failures from the close calls in the inner finally block; such a failure
			// replaces an earlier true result with false.
			e.printStackTrace();
			return false;
		}
	}

	public interface DownLoaderProgressListener {
	    void progress(int progress);
		void complete(File file);
	}
}
