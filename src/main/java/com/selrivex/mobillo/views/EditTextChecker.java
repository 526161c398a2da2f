/*
 * Adds a watcher to an EditText that rejects a leading zero. A lone "0" shows an error, and a zero
 * followed by more text is removed. The result goes into the shared static isError flag, so when
 * several fields are watched, the flag reflects only the field edited last.
 */
package com.selrivex.mobillo.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class EditTextChecker {

	static EditTextChecker editTextChecker;
	public static boolean isError = false;

	public static EditTextChecker getInstance() {

		if (editTextChecker == null) {
			editTextChecker = new EditTextChecker();
		}
		return editTextChecker;
	}

	public void startWatcher(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().trim().toLowerCase().startsWith("0")) {
					isError = true;
					editText.setError("0 is not valid..");
					if (s.toString().length() > 1) {
						isError = false;
						editText.setError(null);
						// setText fires afterTextChanged again, so leading zeros are removed one
						// at a time: "007" becomes "07", then "7", and the else branch then clears
						// the error.
						editText.setText(s.toString().substring(1));
						editText.setSelection(editText.getText().toString()
								.length());
					}
				} else {
					isError = false;
					editText.setError(null);
				}

			}
		});
	}
}
