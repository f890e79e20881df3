package com.tellatra.phoneinfo;

import android.app.Activity;
import android.os.Bundle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stands in for the toolbox app, which can't be had here: it unpacks the plug-in's images where
 * the toolbox does, hosts PhoneInfoActivity in its own screen and forwards resume and pause.
 */
public class ToolboxHost extends Activity {
	private PhoneInfoActivity plugin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// <files dir>/phoneinfo/res/drawable-xhdpi/, from the project's res/drawable-xhdpi/
		File images = new File(getFilesDir(), "phoneinfo/res/drawable-xhdpi");
		// The directories must exist before copying into them.
		images.mkdirs();
		try {
			// Resolved against the working directory, which must be the project root, or listFiles
			// finds nothing.
			for (File image : new File("src/main/res/drawable-xhdpi").listFiles()) {
				Files.copy(image.toPath(), new File(images, image.getName()).toPath(),
						StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			// onCreate can't throw IOException, so it is rethrown unchecked.
			throw new IllegalStateException(e);
		}

		plugin = new PhoneInfoActivity();
		// Set before onCreate so the plug-in builds its views into this host.
		plugin.setActivity(this);
		Bundle start = new Bundle();
		// Tells the plug-in it runs inside another activity.
		start.putBoolean("KEY_START_FROM_OTHER_ACTIVITY", true);
		plugin.onCreate(start);
	}

	@Override
	protected void onResume() {
		super.onResume();
		plugin.onResume();
	}

	@Override
	protected void onPause() {
		// The plug-in pauses before the host and resumes after it, nesting inside the host's
		// lifecycle.
		plugin.onPause();
		super.onPause();
	}
}
