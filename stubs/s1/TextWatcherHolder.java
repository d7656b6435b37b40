// Stand-in for emoji2's EditText helpers that CameraHolder's library roles use; no job runs them.
package s1;

public class TextWatcherHolder implements android.text.TextWatcher {
    public TextWatcherHolder(android.widget.EditText view) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(android.text.Editable s) {
    }
}
