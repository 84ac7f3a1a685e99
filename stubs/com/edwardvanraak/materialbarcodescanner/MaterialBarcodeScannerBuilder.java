/*
 * Stand-in for the camera barcode scanner library (not served; a camera is a device): builds a
 * MaterialBarcodeScanner. The camera settings have nothing to drive here.
 */
package com.edwardvanraak.materialbarcodescanner;

import android.app.Activity;

public class MaterialBarcodeScannerBuilder {

	Activity activity;
	String text;
	MaterialBarcodeScanner.OnResultListener resultListener;

	public MaterialBarcodeScannerBuilder withActivity(Activity activity) {
		this.activity = activity;
		return this;
	}

	public MaterialBarcodeScannerBuilder withEnableAutoFocus(boolean enabled) {
		return this;
	}

	public MaterialBarcodeScannerBuilder withBleepEnabled(boolean enabled) {
		return this;
	}

	public MaterialBarcodeScannerBuilder withBackfacingCamera() {
		return this;
	}

	public MaterialBarcodeScannerBuilder withText(String text) {
		this.text = text;
		return this;
	}

	public MaterialBarcodeScannerBuilder withResultListener(MaterialBarcodeScanner.OnResultListener listener) {
		this.resultListener = listener;
		return this;
	}

	public MaterialBarcodeScanner build() {
		return new MaterialBarcodeScanner(this);
	}
}
