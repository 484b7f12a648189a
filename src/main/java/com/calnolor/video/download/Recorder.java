/*
 * Saves a download task to disk with Java serialization, in a file named after the task's filename
 * plus the .tsk suffix.
 */
package com.calnolor.video.download;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * ClassName: Recorder
 * Function: Recorder,主要作用将dltask保存到文件
 */
public class Recorder {

	private DLTask dlTask;

	public Recorder(DLTask dlTask) {
		this.dlTask = dlTask;
	}

	/**
	 * Function: 执行record,将dltask保存到文件。
	 */
	public void record() {
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(new FileOutputStream(dlTask.getFilename() + ".tsk"));
			oos.writeObject(dlTask);
			oos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// I/O failures are rethrown unchecked, so callers of record see a RuntimeException
			// rather than IOException.
			throw new RuntimeException(e);
		}finally{
			try {
				if (oos != null) {
					oos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}

		}

	}

}
