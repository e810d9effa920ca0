package jp.co.ixvano.saigaiban;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 絵文字のコードポイント変換.
 * <p>
 * 表は emoji_codes.txt (npm パッケージ emoji-datasource の emoji.json から、1 行に
 * unified と google 私用領域コード (U+FE000～U+FEFFF) の 2 列を取り出したもの).
 * 非修飾形 (non_qualified) は同データ上 unified から U+FE0F を除いた形に一致するため、読み込み時に作る.
 * </p>
 */
public final class CodePointUtils {

    /** unified / 非修飾形 → unified. */
    private static final Map<String, int[]> EMOJI = new HashMap<>();

    /** unified / 非修飾形 → 私用領域コード. */
    private static final Map<String, int[]> TO_PRIVATE_USE = new HashMap<>();

    /** 私用領域コード → unified. */
    private static final Map<String, int[]> FROM_PRIVATE_USE = new HashMap<>();

    static {
        InputStream in = CodePointUtils.class.getResourceAsStream("emoji_codes.txt");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] columns = line.split("\t");
                String nonQualified = columns[0].replace("-FE0F", "");
                int[] unified = parse(columns[0]);
                EMOJI.put(columns[0], unified);
                EMOJI.putIfAbsent(nonQualified, unified);
                if (columns.length > 1) {
                    int[] privateUse = parse(columns[1]);
                    TO_PRIVATE_USE.put(columns[0], privateUse);
                    TO_PRIVATE_USE.putIfAbsent(nonQualified, privateUse);
                    FROM_PRIVATE_USE.putIfAbsent(columns[1], unified);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private CodePointUtils() {
    }

    /**
     * Unicode の絵文字 (1 文字またはフラグなどの並び) を私用領域の絵文字に変換する.
     * @param codePoints unified または非修飾形のコードポイント列
     * @return 私用領域コード。対応がなければ null
     */
    public static int[] convertSequence(int[] codePoints) {
        return TO_PRIVATE_USE.get(key(codePoints));
    }

    /**
     * 私用領域の絵文字を Unicode の絵文字に変換する.
     * @param codePoints 私用領域コード
     * @return Unicode の絵文字。対応がなければ null
     */
    public static int[] convertPrivateUse(int[] codePoints) {
        return FROM_PRIVATE_USE.get(key(codePoints));
    }

    /**
     * コードポイント列が絵文字 (Unicode の絵文字、または対応のある私用領域コード) かを調べる.
     * @param codePoints コードポイント列
     * @return 絵文字ならその unified の形、そうでなければ null
     */
    public static int[] findEmoji(int[] codePoints) {
        String key = key(codePoints);
        int[] unified = EMOJI.get(key);
        return unified != null ? unified : FROM_PRIVATE_USE.get(key);
    }
    private static String key(int[] codePoints) {
        StringBuilder sb = new StringBuilder();
        for (int codePoint : codePoints) {
            if (sb.length() > 0) {
                sb.append('-');
            }
            sb.append(String.format("%04X", codePoint));
        }
        return sb.toString();
    }

    private static int[] parse(String hex) {
        String[] parts = hex.split("-");
        int[] codePoints = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            codePoints[i] = Integer.parseInt(parts[i], 16);
        }
        return codePoints;
    }
}
