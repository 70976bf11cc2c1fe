/*
 * String helpers for the chat library: they join ids and columns into query text, build and split
 * file paths, produce hex and digest strings, make random ids and read a new owner id from JSON.
 * Most literal pieces come from the strings array. The static block fills it once at class load by
 * passing each stored entry through decode, so every method sees it already filled. The hex
 * helpers share hexChars and hexTable, which are set up in the same block.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.im.android.ConversationManager;
import cn.jpush.im.android.Timestamps;
import cn.jpush.im.android.tasks.JsonModels;
import cn.jpush.im.android.util.BitmapUtils;
import cn.jpush.im.android.util.JsonUtils;
import cn.jpush.im.android.util.Logger;

import com.upyun.jpush.api.utils.Base64Coder;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Random;

public final class StringUtils {
    private StringUtils() {
    }

    /** The where clause the conversation store builds from its columns. */
    public static String buildWhereClause(String[] columns) {
        // The array is passed as the varargs array itself, so each column is joined as
        // joinWithSeparator describes.
        return joinWithSeparator(columns);
    }

    public static String joinIds(String prefix, Collection<Long> list) {
        // A null or empty list gives null, not the bare prefix, so callers must handle null.
        if(list == null || list.size() <= 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(strings[14]);
        // The raw Iterator is cast to Long item by item, and each id is appended through
        // Long.toString.
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            Long obj = (Long)iterator.next();
            sb.append(obj);
            sb.append(iterator.hasNext() ? "" : "");
        }

        return sb.toString();
    }

    public static String encodeBase64Pair(String first, String second) {
        // getBytes uses the platform default charset, so non-ASCII input encodes differently on
        // devices with other defaults.
        String pair = first + "" + second;
        return (new StringBuilder()).append(strings[18]).append(String.valueOf(Base64Coder.encode(pair.getBytes()))).toString();
    }

    public static String buildPath(String cnk, String cnt_key, String ext) {
        // ext is appended only when it is non-null; a null ext leaves the path unchanged.
        String path = strings[16] + cnt_key + strings[15] + cnk;
        if (ext != null)
            path += "" + ext;
        return path;
    }

    public static String joinWithSeparator(String... array) {
        // For columns a, b, c the result is a, strings[2], sep and a space, then b the same way,
        // then c followed by strings[1]. An empty array gives "".
        String sep = strings[0];
        StringBuilder sb = new StringBuilder();
        for (int i = 0, len = array.length; i < len; i++) {
            if (i != len - 1)
                sb.append(array[i]).append(strings[2]).append(sep).append(" ");
            else
                sb.append(array[i]).append(strings[1]);
        }

        return sb.toString();
    }

    public static String resolveDensityImagePath(String path, boolean need_type) {
        if(TextUtils.isEmpty(path)) {
            return null;
        }
        // File.separator is used as a regex. The path needs at least five segments, or the index
        // reads throw ArrayIndexOutOfBoundsException.
        String splits[] = path.split(File.separator);
        String cn_key = splits[3];
        String pathWithType = path.substring(path.indexOf(splits[4]));
        String type = "";
        if (need_type) {
            // Picks the nearest of 1.5, 2.0 and 3.0 to the screen density. For example, density
            // 2.625 gives distances 1.125, 0.625 and 0.375, so 3.0 wins and type is strings[4].
            float density = BitmapUtils.displayMetrics.density;
            float f5 = Math.abs(1.5F - density);
            float f6 = Math.abs(2.0F - density);
            float f7 = Math.abs(3.0F - density);
            float t = Math.min(Math.min(f5, f6), f7);
            Logger.d(strings[5], strings[8] + density + strings[6] + t);
            // f6 is tested before f7, so a tie goes to 2.0. Density 2.5 is 0.5 from both 2.0 and
            // 3.0 and takes strings[11].
            if(t == f6)
                type = strings[11];
            else
                if(t == f7)
                    type = strings[4];
                else
                    type = strings[12];
        }
        String reviseIcon;
        if(pathWithType.contains("")) {
            int position = pathWithType.lastIndexOf("");
            reviseIcon = pathWithType.substring(0, position) + type + pathWithType.substring(pathWithType.lastIndexOf(""));
        } else {
            reviseIcon = pathWithType + type;
        }
        Logger.d(strings[5], strings[9] + path + strings[7] + cn_key + strings[13] + reviseIcon);
        String decodedPath = null;
        try {
            // Loads the class named by strings[3] and builds it from ConversationManager.pathKey
            // and pathMode. It then calls the method strings[10] with {cn_key, reviseIcon}. Any
            // listed reflection failure is printed and the method returns null.
            Class clazz = Class.forName(strings[3]);
            Object instance = clazz.getConstructor(new Class[]{String.class, Integer.TYPE}).newInstance(new Object[]{ConversationManager.pathKey,
                ConversationManager.pathMode});
            Method method = clazz.getDeclaredMethod(strings[10], new Class[]{String[].class});
            String args[] = new String[2];
            args[0] = cn_key;
            args[1] = reviseIcon;
            // The String[] is wrapped in an Object[] so invoke passes it as the one varargs
            // argument instead of spreading its elements.
            decodedPath = (String)method.invoke(instance, new Object[] {
                args
            });
            return decodedPath;
        }  catch (InstantiationException e) {
            e.printStackTrace();
        }  catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return decodedPath;
    }

    public static String joinPaths(String prefix, String... parts) {
        // The first part is joined with "" and every later part with File.separator. With no parts
        // the result is strings[19] plus prefix.
        String reviseIcon = strings[19] + prefix;
        for (int i = 0; i <= parts.length - 1; i++) {
            if (i == 0)
                reviseIcon = reviseIcon + "" + parts[i];
            else
                reviseIcon = reviseIcon + File.separator + parts[i];
        }

        return reviseIcon;
    }

    public static String toHexString(byte bytes[]) {
        if(bytes == null)
            return "";
        // Each byte yields two hex digits followed by a space, so the result ends with a space. A
        // null array gives "".
        StringBuffer hexString = new StringBuffer(2 * bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            appendHexByte(hexString, bytes[i]);
            hexString.append(' ');
        }

        return hexString.toString();
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // b >> 4 sign-extends negative bytes, and & 0xf keeps only the nibble. For byte -1 both
        // indexes are 15, so hexChars needs at least 16 characters.
        buf.append(hexChars.charAt(b >> 4 & 0xf));
        buf.append(hexChars.charAt(b & 0xf));
    }

    public static String getLastPathSegment(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        // split drops trailing empty strings, so "a/b/" gives "b". "/" splits to an empty array,
        // and the method returns null.
        String arr[] = path.split(File.separator);
        if (arr.length > 0) {
            return arr[arr.length - 1];
        }
        return null;
    }

    public static String getSecondPathSegment(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        // A leading separator yields an empty first element, so "/a/b" gives "a".
        String arr[] = path.split(File.separator);
        if (arr.length > 1) {
            return arr[1];
        }
        return null;
    }

    public static String getFirstPathSegment(String path) {
        if (TextUtils.isEmpty(path))
            return null;
        String arr[] = path.split(File.separator);
        return arr[0];
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        if(str == null)
            return true;
        int strLen = str.length();
        if(strLen==0)
            return true;
        // trim strips every character up to the space character, so tabs and newlines alone also
        // count as blank.
        boolean  isBlank = str.trim().length() == 0;
        return isBlank;
    }

    public static String md5Hex(String message) {
        // The digest algorithm is the one named by strings[17]. Null or "" input returns null, and
        // so does an unknown algorithm.
        if(message == null || "".equals(message))
            return null;
        try {
            MessageDigest alg = MessageDigest.getInstance(strings[17]);
            alg.update(message.getBytes());
            byte[] digest = alg.digest();
            if(digest == null)
                return "";
            StringBuffer hexString = new StringBuffer(2 * digest.length);
            for (int i = 0; i < digest.length; i++) {
                appendHexByte(hexString, digest[i]);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }

    public static String generateId(String ext) {
    	Random rand = new Random();
    	int randNum = rand.nextInt(1000);
        // The three numbers are added as longs before String.valueOf, so the hash input is their
        // sum and not a concatenation.
        String id = md5Hex(String.valueOf(Timestamps.current() + System.currentTimeMillis() + randNum));
        // ext is appended only when it is non-blank after trimming.
        if(ext == null || TextUtils.isEmpty(ext.trim())) {
            return id;
        } else {
            return id + "" + ext;
        }
    }

    public static String stripDirectory(String path) {
        int position = path.lastIndexOf("");
        if(position == -1)
            return null;
        return path.substring(position + 1);
    }

    public static long parseNewOwnerId(String extra) {
        if(!TextUtils.isEmpty(extra)) {
            // An empty or null extra returns 0 without parsing. A parsed object with no new_owner
            // also returns 0.
            JsonModels.NewOwnerDescription desc = (JsonModels.NewOwnerDescription)JsonUtils.fromJson3(extra, cn.jpush.im.android.tasks.JsonModels.NewOwnerDescription.class);
            Logger.d(strings[5], strings[21] + extra + strings[20] + desc.new_owner);
            if(desc.new_owner == null) {
                return 0L;
            }
            return desc.new_owner.longValue();
        }
        return 0L;
    }

    public static String md5HexOfBytes(byte[] message) {
        try {
            MessageDigest alg = MessageDigest.getInstance(strings[17]);
            byte[] digest = alg.digest(message);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                int n;
                // Turns the signed byte into 0 to 255. For example, -1 becomes 255, which gives d1
                // 15 and d2 15, so hexTable needs 16 entries. Any exception during digesting is
                // printed and the method returns null.
                if (digest[i] < 0)
                    n = 256 + digest[i];
                else
                    n = digest[i];
                int d1 = n / 16;
                int d2 = n % 16;
                sb.append(hexTable[d1] + hexTable[d2]);
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // XOR-decodes a stored string with a five-character repeating key
    private static String decode(String variable) {
        char[] charArray = variable.toCharArray();
        for (int index = 0; index < charArray.length; index++) {
            int key;
            // The key cycles every five characters. Because XOR undoes itself, running decode
            // twice returns the input.
            switch (index % 5) {
            case 0:
                key = 32;
                break;
            case 1:
                key = 12;
                break;
            case 2:
                key = 114;
                break;
            case 3:
                key = 115;
                break;
            default:
                key = 24;
                break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
        }
        // intern makes equal decoded strings share one instance.
        return (new String(charArray)).intern();
    }

    static {
        // The methods read these entries by index, so reordering or removing one shifts every
        // strings[n] lookup.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] array = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            array[index] = decode(encoded[index]);
        }
        strings = array;
        hexChars = decode("");
        // hexTable is used as written, not decoded, and md5HexOfBytes indexes it from 0 to 15.
        hexTable = (new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", ""
        });
    }
    
    /**
     * hexChars has no initializer, so the value set in the static block stays in place.
     */
    private static String hexChars;
    private static final String hexTable[];
	private static final String strings[];
}
