/*
 * Rewrites emoji in text. When the mode flag is on, it delegates to the imported EmojiUtility
 * library; otherwise it walks the text code point by code point and maps values through
 * CodePointUtils. replaceEmojiSequences first tries each adjacent pair of code points as a
 * two-code-point sequence and otherwise converts single code points. replaceAllEmojis only
 * rewrites one private-use block. One shared instance holds the mode flag, so switching it affects
 * every caller, while decodeHtmlEntities uses no instance state.
 */
package jp.co.ixvano.saigaiban;

import android.text.Html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.omronsoft.android.emojiutility.EmojiUtility;

public class EmojiConverter {

    private static EmojiConverter instance;
    /**
     * Inclusive bounds of the block, inside Unicode's Supplementary Private Use Area-A, that
     * replaceAllEmojis rewrites.
     */
    private final int privateUseStart = 0xFE000;
    private final int privateUseEnd = 0xFEFFF;
    /**
     * Regional indicator symbols A to Z. convertCodePoint replaces a lone one when it has no
     * single-code-point mapping and a replacement is given.
     */
    private final int regionalIndicatorStart = 0x1F1E6;
    private final int regionalIndicatorEnd = 0x1F1FF;
    private boolean emojiUtilityEnabled = false;

    static {
        try {
            instance = new EmojiConverter();
        } catch (EmojiException ex) {
            // Ignore
        }
    }

    private EmojiConverter() {
    }

    public static EmojiConverter getInstance() {
        return instance;
    }

    public void setEmojiUtilityEnabled(boolean enabled) {
        try {
            this.emojiUtilityEnabled = enabled;
        } catch (EmojiException ex) {
            // Ignore
        }
    }

    public String replaceEmojiSequences(CharSequence input, CharSequence replacement) {
        if (input == null) {
            return null;
        }

        try {
            if (emojiUtilityEnabled) {
                // Passes both arguments to EmojiUtility and returns its result cast to String; the
                // walk below is skipped.
                return (String) EmojiUtility.n().a(input, replacement);
            }

            int length = input.length();
            StringBuilder result = new StringBuilder();

            int i = 0;
            while (i < length) {
                // i counts UTF-16 chars, not code points. After i++, a supplementary code point's
                // low surrogate is still pending and is skipped through isJoinedPair.
                int codePoint = Character.codePointAt(input, i);
                i++;

                if (i < length) {
                    int nextCodePoint = Character.codePointAt(input, i);
                    boolean isJoined = false;

                    // Example: U+1F1EF U+1F1F5 is stored as four chars. codePoint is U+1F1EF, this
                    // check skips its low surrogate at index 1, and nextCodePoint becomes U+1F1F5,
                    // read at index 2.
                    if (isJoinedPair(codePoint, nextCodePoint)) {
                        i++;
                        if (i < length) {
                            nextCodePoint = Character.codePointAt(input, i);
                        } else {
                            // The first code point ended the input, so it has no partner and is
                            // converted on its own below.
                            nextCodePoint = -1;
                            isJoined = true;
                        }
                    }

                    String sequence = null;
                    if (!isJoined) {
                        sequence = lookupFlagSequence(codePoint, nextCodePoint);
                    }

                    if (sequence != null) {
                        if (isEmojiCodePoint(sequence.codePointAt(0))) {
                            result.append(sequence);
                        } else if (replacement != null) {
                            // One replacement per consumed code point, so a pair becomes two
                            // copies.
                            result.append(replacement).append(replacement);
                        } else {
                            result.appendCodePoint(codePoint).appendCodePoint(nextCodePoint);
                        }

                        // Consumes the partner: first its leading char, then its low surrogate
                        // when it is supplementary. In the example above, i goes from 2 to 4.
                        i++;
                        if (i < length && isJoinedPair(nextCodePoint, Character.codePointAt(input, i))) {
                            i++;
                        }
                    } else {
                        result.append(convertCodePoint(codePoint, replacement));
                    }
                } else {
                    result.append(convertCodePoint(codePoint, replacement));
                }
            }

            return result.toString();
        } catch (EmojiException ex) {
            return null;
        }
    }

    public String replaceAllEmojis(CharSequence input, CharSequence replacement) {
        if (input == null) {
            return null;
        }

        if (emojiUtilityEnabled) {
            return (String) EmojiUtility.n().p(input, replacement);
        }

        int length = input.length();
        StringBuilder result = new StringBuilder();

        int i = 0;
        while (i < length) {
            int codePoint = Character.codePointAt(input, i);
            i++;
            // Each code point is replaced independently; this method does no pair lookup.
            String replaced = replaceCodePoint(codePoint, replacement);

            // Skips the low surrogate of a supplementary code point so it is not read again as a
            // separate value.
            if (i < length && isJoinedPair(codePoint, Character.codePointAt(input, i))) {
                i++;
            }

            result.append(replaced);
        }

        return result.toString();
    }

    private final String lookupFlagSequence(int first, int second) {
        try {
            int[] codePoints = new int[]{first, second};
            return lookupEmojiSequence(codePoints);
        } catch (EmojiException ex) {
            return null;
        }
    }

    private final String convertCodePoint(int codePoint, CharSequence replacement) {
        try {
            String emoji = lookupEmoji(codePoint);

            if (emoji != null) {
                // A mapped value whose first code point is an emoji is used. Otherwise the
                // replacement is used when one is given, or else the original code point.
                if (isEmojiCodePoint(emoji.codePointAt(0)) || replacement != null) {
                    return selectReplacement(emoji, replacement);
                }
                return codePointsToString(new int[]{codePoint});
            }

            if (codePoint >= regionalIndicatorStart && codePoint <= regionalIndicatorEnd && replacement != null) {
                return replacement.toString();
            }

            return codePointsToString(new int[]{codePoint});
        } catch (EmojiException ex) {
            return null;
        }
    }

    private final String lookupEmoji(int codePoint) {
        try {
            int[] codePoints = new int[]{codePoint};
            return lookupEmojiSequence(codePoints);
        } catch (EmojiException ex) {
            return null;
        }
    }

    private final String lookupEmojiSequence(int[] codePoints) {
        try {
            int[] result = CodePointUtils.convertSequence(codePoints);

            if (result != null) {
                return codePointsToString(result);
            }
            return null;
        } catch (EmojiException ex) {
            return null;
        }
    }

    private final String replaceCodePoint(int codePoint, CharSequence replacement) {
        String result;

        // Only this block is rewritten. An emoji gets its CodePointUtils private-use conversion,
        // or stays as it is when none exists; a non-emoji takes the replacement if one is given.
        // Everything outside the block passes unchanged.
        if (codePoint >= privateUseStart && codePoint <= privateUseEnd) {
            if (isEmojiCodePoint(codePoint)) {
                int[] array = CodePointUtils.convertPrivateUse(new int[]{codePoint});
                if (array != null) {
                    result = new String(array, 0, array.length);
                } else {
                    result = codePointsToString(new int[]{codePoint});
                }
            } else if (replacement == null) {
                result = codePointsToString(new int[]{codePoint});
            } else {
                result = replacement.toString();
            }
        } else {
            result = codePointsToString(new int[]{codePoint});
        }

        return result;
    }

    private static String codePointsToString(int[] codePoints) {
        String result = null;
        try {
            // Null input gives null, and so does a value that new String rejects, such as a
            // negative one.
            if (codePoints != null) {
                result = new String(codePoints, 0, codePoints.length);
            }
        } catch (Exception ex) {
            // Ignore
        }
        return result;
    }

    private final String selectReplacement(String emoji, CharSequence replacement) {
        if (isEmojiCodePoint(emoji.codePointAt(0))) {
            return emoji;
        }
        if (replacement != null) {
            return replacement.toString();
        }
        return emoji;
    }

    // second が first のサロゲートペアの後半の文字かを判定
    private final boolean isJoinedPair(int first, int second) {
        String firstStr = codePointsToString(new int[]{first});
        // A one-char string means first lies in the Basic Multilingual Plane and has no trailing
        // surrogate, so nothing is joined.
        if (firstStr.length() != 1) {
            return firstStr.charAt(1) == second;
        }
        return false;
    }

    public boolean isEmojiCodePoint(int codePoint) {
        try {
            // Emoji status is whatever CodePointUtils.findEmoji recognises; a null result means
            // not an emoji.
            return CodePointUtils.findEmoji(new int[]{codePoint}) != null;
        } catch (EmojiException ex) {
            return false;
        }
    }

    public static String decodeHtmlEntities(String input) {
        try {
            // Decimal references are expanded first, so text produced by that pass is also seen by
            // the second pattern.
            String afterNumeric = decodeNumericEntities(input);
            return unescapeHtml(afterNumeric);
        } catch (EmojiException ex) {
            return null;
        }
    }

    private static String decodeNumericEntities(String input) {
        Pattern pattern = Pattern.compile(Resources2.decode("", 78));
        Matcher matcher = pattern.matcher(input);

        String result = input;
        while (matcher.find()) {
            String match = matcher.group();
            String bracketed = match.replace(StringDecoder.decode(6, ""), "");
            String code = bracketed.replace("", "");

            String converted = parseCodePoint(code, 10);
            // replace swaps every occurrence of this match at once, so later finds of the same
            // reference change nothing further.
            result = result.replace(match, converted);
        }

        return result;
    }

    private static String unescapeHtml(String input) {
        Pattern pattern = Pattern.compile(StringDecoder.decode(136, ""));
        Matcher matcher = pattern.matcher(input);

        String result = input;
        while (matcher.find()) {
            String match = matcher.group();
            // Html.fromHtml converts the matched fragment, and every occurrence of it in the
            // result is swapped for the converted text.
            String unescaped = Html.fromHtml(match).toString();
            result = result.replace(match, unescaped);
        }

        return result;
    }

    private static String parseCodePoint(String code, int radix) {
        String decoded;
        try {
            int codePoint = Integer.parseInt(code, radix);
            int[] chars = {codePoint};

            // Out-of-range values, for example 1114112 (one above U+10FFFF), are rebuilt from the
            // decoded prefix and the digits instead of becoming a character.
            if (chars[0] < 0 || chars[0] > Character.MAX_CODE_POINT) {
                decoded = Resources2.decode("", 78) + code + "";
            } else {
                decoded = new String(chars, 0, 1);
            }
        } catch (EmojiException ex) {
            decoded = null;
        }
        return decoded;
    }
}
