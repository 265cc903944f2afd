/*
 * Spinner adapter over String items; all its behaviour comes from AbstractSpinerAdapter.
 */
package com.example.qsd.edictionary.widget.spinner;

import android.content.Context;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {
    public NormalSpinerAdapter(Context context) {
        super(context);
    }
}
