package com.calnolor.video.download;

import java.io.Serializable;

/**
 * ClassName: DLTask
 * Function: 下载任务; Recorder saves it next to the downloaded file as "<filename>.tsk".
 */
public class DLTask implements Serializable {

	/**
	 * This is fixed so that saved .tsk files still read back after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	private String filename;

	public DLTask(String filename) {
		this.filename = filename;
	}

	public String getFilename() {
		return filename;
	}
}
