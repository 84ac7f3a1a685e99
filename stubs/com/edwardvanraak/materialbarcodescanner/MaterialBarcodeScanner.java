/*
 * Stand-in for the camera barcode scanner library (not served; a camera is a device). Like the
 * scanner it asks for the CAMERA permission first; once granted, the user types the code that the
 * camera would read, and a non-empty entry reaches the result listener as a Barcode.
 */
package com.edwardvanraak.materialbarcodescanner;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

import com.google.android.gms.vision.barcode.Barcode;

public class MaterialBarcodeScanner {

	public static final int RC_HANDLE_CAMERA_PERM = 2;

	public interface OnResultListener {
		void onResult(Barcode barcode);
	}

	private final MaterialBarcodeScannerBuilder builder;

	MaterialBarcodeScanner(MaterialBarcodeScannerBuilder builder) {
		this.builder = builder;
	}

	public void startScan() {
		if (ContextCompat.checkSelfPermission(builder.activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(builder.activity, new String[] { Manifest.permission.CAMERA }, RC_HANDLE_CAMERA_PERM);
			return;
		}

		final EditText input = new EditText(builder.activity);
		new AlertDialog.Builder(builder.activity)
				.setMessage(builder.text)
				.setView(input)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String code = input.getText().toString();
						if (code.length() > 0) {
							Barcode barcode = new Barcode();
							barcode.rawValue = code;
							builder.resultListener.onResult(barcode);
						}
					}
				}).show();
	}
}
