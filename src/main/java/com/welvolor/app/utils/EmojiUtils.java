/*
 * Converts text to a storable form and back. getString replaces each char outside the accepted
 * range with its hex code in braces, and getEmoji turns each brace group back into that char. A
 * surrogate pair becomes two groups and is decoded one char at a time.
 */
package com.welvolor.app.utils;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//emoji表情
public class EmojiUtils {
    /**
     * Builds the result by concatenating one char at a time. For example, U+1F600 is held as the
     * pair d83d, de00, so it comes out as "{d83d}{de00}", while ASCII letters pass through
     * unchanged.
     */
    public static String getString(String str){
        String result="";
        int len=str.length();
        for(int i=0;i<len;i++){
            char codePoint=str.charAt(i);
            if (isEmojiCharacter(codePoint)) {
                // 如果不能匹配,则该字符是Emoji表情
                String chars="{"+Integer.toHexString(codePoint)+"}";
                result+=chars;
            }else{
                result+=codePoint;
            }
        }
        return result;
    }

    public static String getEmoji(Context context, String str) {
        String result=str;
        String reg="\\{(.*?)\\}";                                       //匹配规则
        Pattern pattern=Pattern.compile(reg);
        // The matcher scans the original text, so reassigning result below does not disturb the
        // search. String.replace swaps every copy of a group at once, so a later match of the same
        // group changes nothing.
        Matcher matcher= pattern.matcher(result);
        while (matcher.find()){
            String f = matcher.group().toString();
            String newf=f.substring(1, f.length()-1);
            String hex=newf;
            try {
                // Brace text that is not hex makes parseInt throw; the exception is printed and
                // that group stays as written.
                char chars=(char)Integer.parseInt(hex, 16);
                result=result.replace(f, String.valueOf(chars));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 要判断的字符
     * @return 是否是Emoji
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for surrogate halves 0xD800–0xDFFF, 0xFFFE, 0xFFFF and control chars other than
        // NUL, tab, newline and carriage return.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
    }
}
