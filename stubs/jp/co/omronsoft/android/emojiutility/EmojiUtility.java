/*
 * Stand-in for the outside emoji utility library (jp.co.omronsoft.android.emojiutility), which no
 * package registry serves. It has only the members EmojiConverter calls, and does their work with
 * the app's own emoji table (CodePointUtils).
 */
package jp.co.omronsoft.android.emojiutility;

import jp.co.ixvano.saigaiban.CodePointUtils;

public final class EmojiUtility {

    private static final EmojiUtility INSTANCE = new EmojiUtility();

    private EmojiUtility() {
    }

    /** The shared instance. */
    public static EmojiUtility n() {
        return INSTANCE;
    }

    /**
     * Replaces Unicode emoji (single code points and two-code-point sequences such as flags) with
     * their private-use codes; a regional indicator left over becomes replacement (kept if null).
     */
    public CharSequence a(CharSequence input, CharSequence replacement) {
        int[] codePoints = input.toString().codePoints().toArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < codePoints.length; i++) {
            int codePoint = codePoints[i];
            int[] converted = i + 1 < codePoints.length
                    ? CodePointUtils.convertSequence(new int[]{codePoint, codePoints[i + 1]}) : null;
            if (converted != null) {
                i++;
            } else {
                converted = CodePointUtils.convertSequence(new int[]{codePoint});
            }
            append(sb, codePoint, converted, codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF ? replacement : null);
        }
        return sb.toString();
    }

    /**
     * Replaces every private-use emoji code (U+FE000..U+FEFFF) with its Unicode emoji; a code with
     * no mapping becomes replacement (kept if null).
     */
    public CharSequence p(CharSequence input, CharSequence replacement) {
        StringBuilder sb = new StringBuilder();
        input.toString().codePoints().forEach(cp -> append(sb, cp, CodePointUtils.convertPrivateUse(new int[]{cp}),
                cp >= 0xFE000 && cp <= 0xFEFFF ? replacement : null));
        return sb.toString();
    }

    private static void append(StringBuilder sb, int codePoint, int[] converted, CharSequence replacement) {
        if (converted != null) {
            sb.append(new String(converted, 0, converted.length));
        } else if (replacement != null) {
            sb.append(replacement);
        } else {
            sb.appendCodePoint(codePoint);
        }
    }
}
