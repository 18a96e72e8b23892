package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The answer screens' own letter keyboard, built into the keyPlace container: the bound inputs
 * get it instead of the system keyboard while focused. Letters, space and delete edit the focused
 * input; the submit key calls the OnSubmitClickListener. When an input would sit under the
 * keyboard, the parent is scrolled up by the overlap.
 */
public class KeyPlaceKeyboardHelper {

    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl", "zxcvbnm"};

    private final Context context;
    private final ViewGroup keyPlace;
    private final View rootView;
    private final View parentView;
    /** As the screen passes it (true on the dictation screens). */
    private final boolean single;
    private EditText current;
    private OnSubmitClickListener submitListener;

    public KeyPlaceKeyboardHelper(Context context, View keyPlace, View rootView, View parentView, boolean single) {
        this.context = context;
        this.keyPlace = (ViewGroup) keyPlace;
        this.rootView = rootView;
        this.parentView = parentView;
        this.single = single;
        buildKeys();
        keyPlace.setVisibility(View.GONE);
    }

    private void buildKeys() {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        for (String row : ROWS) {
            LinearLayout line = newRow(column);
            for (final char c : row.toCharArray()) {
                addKey(line, String.valueOf(c), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        insert(String.valueOf(c));
                    }
                });
            }
        }
        LinearLayout last = newRow(column);
        addKey(last, "⌫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
        addKey(last, "space", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insert(" ");
            }
        });
        addKey(last, "提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (submitListener != null) {
                    submitListener.onClickSubmit();
                }
            }
        });
        keyPlace.removeAllViews();
        keyPlace.addView(column, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private LinearLayout newRow(LinearLayout column) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        column.addView(row);
        return row;
    }

    private void addKey(LinearLayout row, String label, View.OnClickListener listener) {
        TextView key = new TextView(context);
        key.setText(label);
        key.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dp2px(context, 8);
        key.setPadding(padding, padding, padding, padding);
        key.setOnClickListener(listener);
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    private void insert(String text) {
        if (current != null) {
            Editable editable = current.getText();
            int start = Math.max(current.getSelectionStart(), 0);
            int end = Math.max(current.getSelectionEnd(), 0);
            editable.replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    private void delete() {
        if (current == null) {
            return;
        }
        Editable editable = current.getText();
        int start = current.getSelectionStart();
        int end = current.getSelectionEnd();
        if (start != end && start >= 0 && end >= 0) {
            editable.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            editable.delete(start - 1, start);
        }
    }

    public void setOnClickSubmitListener(OnSubmitClickListener listener) {
        this.submitListener = listener;
    }

    /** The input types with this keyboard, shown while it has focus. */
    public void attachEditText(final EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(false);
        }
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showKeyboard(editText);
                } else if (current == editText) {
                    hideKeyboard();
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(editText);
            }
        });
    }

    public void bindInput(EditText editText) {
        attachEditText(editText);
    }

    public void bindEditText(EditText editText) {
        attachEditText(editText);
    }

    private void showKeyboard(final EditText editText) {
        current = editText;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        keyPlace.setVisibility(View.VISIBLE);
        keyPlace.post(new Runnable() {
            @Override
            public void run() {
                Rect input = new Rect();
                Rect keys = new Rect();
                editText.getGlobalVisibleRect(input);
                keyPlace.getGlobalVisibleRect(keys);
                if (input.bottom > keys.top && parentView != null) {
                    parentView.scrollBy(0, input.bottom - keys.top);
                }
            }
        });
    }

    public void hideKeyboard() {
        keyPlace.setVisibility(View.GONE);
        if (parentView != null) {
            parentView.scrollTo(0, 0);
        }
    }
}
