/*
 * Replaces listed words in text with asterisks. Each call reloads a raw word list into static
 * state: a map from each word to its alternative words, and the longest word length. The input is
 * then normalized by turning lookalike digits and symbols into letters, lowercasing, and dropping
 * non-letters. Every substring up to that length is looked up in the map. A hit is kept unless the
 * normalized text contains one of that word's alternatives. Each kept word is then starred in the
 * original input by a regex that also accepts lookalike spellings.
 */
package com.evtaren.thirtydaycardiochallengefree.utility;

import android.content.Context;
import android.util.Log;

import com.evtaren.thirtydaycardiochallengefree.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BadWordFilter {
    private static Map<String, String[]> allBadWords = new HashMap<>();

    public static String getCensoredText(Context context, String input) {
        loadBadWords(context);
        // Null input still loads the list, then yields an empty string.
        if (input == null) {
            return "";
        }
        String modifiedInput = new String(input);
        modifiedInput = modifiedInput
                .replaceAll("1", "i")
                .replaceAll("!", "i")
                .replaceAll("3", "e")
                .replaceAll("4", "a")
                .replaceAll("@", "a")
                .replaceAll("5", "s")
                .replaceAll("7", "t")
                .replaceAll("0", "o")
                .replaceAll("9", "g");
        modifiedInput = modifiedInput.toLowerCase();
        // Spaces are removed too, so a match can span several words: "H3ll0 W0rld" becomes
        // "helloworld".
        modifiedInput = modifiedInput.replaceAll("[^a-zA-Z]", "");

        ArrayList<String> listOfCensoredWords = new ArrayList<String>();
        for (int start = 0; start < modifiedInput.length(); start++) {
            // Offsets stop both at the end of the text and at largestWordLength; with length 5 and
            // start 3, only offsets 1 and 2 are tried.
            for (int offset = 1; offset < (modifiedInput.length() + 1 - start) && offset <= largestWordLength; offset++) {
                String wordToCheck = modifiedInput.substring(start, start+offset);

                Log.e("allBadWords",allBadWords.toString());
                Log.e("wordToCheck",wordToCheck);


                if (allBadWords.containsKey(wordToCheck)) {
                    String[] alternativeWords = allBadWords.get(wordToCheck);
                    boolean removeCurrentWord = false;
                    for (int i = 0; i < alternativeWords.length; i++) {
                        Log.e("modifiedInput",modifiedInput);

                        // Alternatives are searched in the whole normalized text, not only around
                        // the hit.
                        if (modifiedInput.contains(alternativeWords[i])) {
                            removeCurrentWord = true;
                            break;
                        }
                    }
                    if (!removeCurrentWord) {
                        listOfCensoredWords.add(wordToCheck);
                    }
                }
            }
        }
        // A word found at several positions is listed once per position; repeat passes find only
        // stars, which the regex never matches.
        for (String censoredWord : listOfCensoredWords) {
            char[] cChar = new char[censoredWord.length()];
            Arrays.fill(cChar, '*');
            String stars = new String(cChar);
            // The replacement runs on the original text, case-insensitively, and matches the
            // spellings the check above reads as the word (digits or symbols for letters, other
            // characters between them), so "sh1t" is starred as well as "shit".
            input = input.replaceAll("(?i)" + spellingsOf(censoredWord), stars);
        }
        return input;
    }

    /** A regex for the word's letters, each also as the digit or symbol read as it, with non-letters between. */
    private static String spellingsOf(String word) {
        StringBuilder regex = new StringBuilder();
        for (char letter : word.toCharArray()) {
            if (regex.length() > 0) {
                regex.append("[^a-zA-Z]*");
            }
            // "te" becomes "[t7][^a-zA-Z]*[e3]"; letters with no lookalike get a one-letter class.
            regex.append('[').append(letter).append(LOOKALIKES.getOrDefault(letter, "")).append(']');
        }
        return regex.toString();
    }

    /**
     * Mirrors the substitutions in getCensoredText, so the two must be changed together.
     */
    private static final Map<Character, String> LOOKALIKES = new HashMap<>();
    static {
        LOOKALIKES.put('i', "1!");
        LOOKALIKES.put('e', "3");
        LOOKALIKES.put('a', "4@");
        LOOKALIKES.put('s', "5");
        LOOKALIKES.put('t', "7");
        LOOKALIKES.put('o', "0");
        LOOKALIKES.put('g', "9");
    }

    /**
     * Only grows across calls; while it is 0, the scan loop does not run.
     */
    private static int largestWordLength = 0;
    private static void loadBadWords(Context context)
    {
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.word);
            BufferedReader bufferReader = new BufferedReader(
                    new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String line;
            int lineNum = 0;
            while ((line = bufferReader.readLine()) != null) {
                ++lineNum;
                // first line is skipped
                if (1 == lineNum) {
                    continue;
                }
                try {
                    Log.e("currentLine",line);
                    // Each line holds a word, then optionally a comma and alternatives joined by
                    // '_': "abc,abcd_xabc" maps "abc" to ["abcd", "xabc"].
                    String[] array = line.split(",");
                    if (array.length == 0) {
                        continue;
                    }
                    String word = array[0];
                    Log.e("word",word);
                    // Lines whose word starts with five dashes act as separators and are skipped.
                    if (word.startsWith("-----")) {
                        continue;
                    }
                    // Measured before spaces are removed, so it can exceed the length of the
                    // stored key.
                    if (word.length() > largestWordLength) {
                        largestWordLength = word.length();
                    }
                    String[] alternativeWords = new String[0];
                    if (array.length > 1) {
                        alternativeWords = array[1].split("_");
                    }
                    // Keys are lowercased and stripped of spaces to match the normalized text;
                    // loading the same word again overwrites its alternatives.
                    allBadWords.put(word.replaceAll(" ", "").toLowerCase(), alternativeWords);
                } catch (Exception e) {
                }
            }
        } catch (IOException e) {
        }
    }


}
