package com.sap.dictionary.tools.tsmodel.dictionary.utils;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Helper class which extends StyledText and shows blanks in a different way (bold and colored).
 * Therefore it uses a styled '.' instead of the blank.
 * So whenever the text is read, these '.' will again be replaced by simple spaces.
 */
public class AdvancedTextInput extends StyledText {

    /**
     * @param parent
     * @param style
     */
    public AdvancedTextInput(Composite parent, int style) {
        // Key handling: nothing may be typed while read-only, tabs are dropped, and a space is
        // never inserted but becomes a bold '.' that getText turns back into a blank.
        super(parent, style);
        addVerifyKeyListener(new VerifyKeyListener() {
            public void verifyKey(VerifyEvent event) {
                // This swallows every key event, not only printable ones, as long as the widget is
                // not editable.
                if (!getEditable()) {
                    event.doit = false;
                    return;
                }

                if (event.character == '\t') {
                    event.doit = false; // do not allow tabs in our input
                }
                if (event.character == ' ') { // do not allow blanks in our input -> replace them by special character
                    event.doit = false;

                    // Example: with the caret at 2 in "abcd" the text becomes "ab.cd", the caret
                    // moves to 3 and the bold range covers offset 2.
                    int curpos = getCaretOffset();
                    replaceTextRange(curpos, 0, "."); //$NON-NLS-1$
                    // The caret is placed behind the inserted '.' so typing continues after it.
                    setCaretOffset(curpos + 1);

                    // next step: add style of bold colored font:
                    StyleRange styleRange = new StyleRange();
                    styleRange.start = curpos;
                    styleRange.length = 1;
                    // The bold font style is the marker that getText looks for, so changing it
                    // breaks the round trip back to a space.
                    styleRange.fontStyle = SWT.BOLD;
                    styleRange.foreground = Display.getDefault().getSystemColor(15);
                    setStyleRange(styleRange);

                }
            }
        });
    }

    /**
     * Replace all by '.' styled char by real whitespace
     */
    @Override
    public String getText() {
        // Any character whose style range is exactly SWT.BOLD is read back as a space, whatever
        // the character is. The widget text itself keeps the '.'.
        String text = super.getText();

        char[] textArray = text.toCharArray();

        StyleRange range;
        for (int i = 0; i < text.length(); i++) {
            range = getStyleRangeAtOffset(i);
            if (range != null) {
                if (range.fontStyle == SWT.BOLD) {
                    textArray[i] = ' ';
                }
            }
        }

        text = new String(textArray);
        return text;

    }

    @Override
    public void setEditable(boolean editable) {
        super.setEditable(editable);
        if (!editable) {
            // Editable and read-only fields get different system colors.
            setBackground(Display.getDefault().getSystemColor(33));
        } else {
            setBackground(Display.getDefault().getSystemColor(25));
            setForeground(Display.getDefault().getSystemColor(24));
        }
    }

    @Override
    public boolean setFocus() {
        // colors are set again when an editable field gets the focus
        if (getEditable()) {
            // Colors are applied again on focus because they can be changed after setEditable.
            setBackground(Display.getDefault().getSystemColor(25));
            setForeground(Display.getDefault().getSystemColor(24));
        }
        return super.setFocus();
    }

    /**
     * take the text as text, but replace all spaces by '.' in order to get bold colored text
     */
    @Override
    public void setText(String text) {
        // The text is set first and each space is then replaced one for one, so offsets stay
        // aligned. Example: "a b" is shown as "a.b" with offset 1 bold.
        super.setText(text);

        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') { // do not allow blanks in our input -> replace them by special character
                replaceTextRange(i, 1, "."); //$NON-NLS-1$
                StyleRange styleRange = new StyleRange();
                styleRange.start = i;
                styleRange.length = 1;
                styleRange.fontStyle = SWT.BOLD;
                styleRange.foreground = Display.getDefault().getSystemColor(15);
                setStyleRange(styleRange);
            }
        }

    }

}
