package com.elleno.download;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.kongzue.dialogx.DialogX;

import util.ContextHelper;

/**
 * Base of the app's view-based screens.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before any subclass code in onCreate can use ContextHelper, and the
        // application context outlives this screen.
        ContextHelper.init(getApplicationContext());
        // DialogX shows its dialogs and tips over this screen
        DialogX.init(this);
    }

    /**
     * Keeps the root view's content clear of the system bars.
     */
    public void setupRootView(int rootId) {
        View root = findViewById(rootId);
        // A layout without that id gets no inset handling, and no error is raised.
        if (root == null) {
            return;
        }
        // This padding replaces any padding set in the layout; the insets are returned unconsumed,
        // so children still see them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
    }
}
