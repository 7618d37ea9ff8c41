package com.quadevio.hazari;

import java.util.Arrays;
import java.util.List;

/**
 * The chat messages and emoji a player can send at an online table. A message travels as its index
 * here; an emoji as its index plus 100.
 */
public class Constants {

    public static final List<String> chatStringList = Arrays.asList(
            "Hello!", "Good luck!", "Well played!", "Nice cards!", "Hurry up!", "Oops!", "Thank you!", "Good game!");

    public static final int[] emojiImages = {
            R.drawable.emoji_smile, R.drawable.emoji_laugh, R.drawable.emoji_wow,
            R.drawable.emoji_sad, R.drawable.emoji_angry, R.drawable.emoji_love};
}
