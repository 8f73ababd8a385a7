package in.org.zalneren;

import java.io.Serializable;

/**
 * One backup file kept on Dropbox: its file name and the public URL it is downloaded from.
 */
public class DropBoxBean implements Serializable {
	private String fileName;
	private String publicURL;

	public DropBoxBean (String fileName, String publicURL) {
		this.fileName = fileName;
		this.publicURL = publicURL;
	}

	public String getFileName () {
		return fileName;
	}

	public String getPublicURL () {
		return publicURL;
	}

}
