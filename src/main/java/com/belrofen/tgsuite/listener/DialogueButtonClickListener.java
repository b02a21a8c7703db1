/*
 * Dialog button callbacks; the int tells which dialog sent them.
 */
package com.belrofen.tgsuite.listener;

public interface DialogueButtonClickListener {
    public abstract void onPositiveButtonClicked(int dialogueBoxType);
    public abstract void onNegativeButtonClicked(int dialogueBoxType);
}
