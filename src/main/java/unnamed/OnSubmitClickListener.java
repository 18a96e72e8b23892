package unnamed;

/** The submit key of KeyPlaceKeyboardHelper's keyboard. */
public interface OnSubmitClickListener {
    void onClickSubmit();
}
