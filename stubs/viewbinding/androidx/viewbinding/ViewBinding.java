// Stand-in for androidx.viewbinding.ViewBinding, which no registry serves: only what
// src/main/java/com/example/databinding/*.java uses.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A typed holder of an inflated layout's views. */
public interface ViewBinding {
  /** The layout's outermost view. */
  @NonNull
  View getRoot();
}
