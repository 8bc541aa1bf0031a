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
 
	public static boolean writeResponseBodyToDisk(ResponseBody body, String fileName, DownLoaderProgreessListener listener) {
		try {
            FileUtils.createOrExistsDir(Constants.DIR_CACHE);
			File futureStudioIconFile = new File(Constants.DIR_CACHE, fileName);
			// An existing file with this name is renamed to a timestamped path and deleted before
			// the new download is written.
			if(futureStudioIconFile.exists()){
                File newFile = new File(futureStudioIconFile.getAbsolutePath() + System.currentTimeMillis());
                futureStudioIconFile.renameTo(newFile);
                newFile.delete();
            }
 
			InputStream inputStream = null;
			OutputStream outputStream = null;
 
			try {
				byte[] fileReader = new byte[1024*5];

                double fileSize = body.contentLength();
                double fileSizeDownloaded = 0;
 
				inputStream = body.byteStream();
				outputStream = new FileOutputStream(futureStudioIconFile);

				while (true) {
					int read = inputStream.read(fileReader);
 
					if (read == -1) {
						break;
					}
 
					outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;
                    //计算文件百分比（长度未知时不报进度）
                    if (fileSize > 0) {
                        listener.progreess((int) (fileSizeDownloaded / fileSize * 100));
                    }
				}
 
				outputStream.flush();
                // complete runs after the flush but before the streams are closed in the finally
                // block.
                listener.complete(futureStudioIconFile);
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
			e.printStackTrace();
			return false;
		}
	}

	public interface DownLoaderProgreessListener {
	    void progreess(int progress);
		void complete(File file);
	}
}
