package com.tb.emoji;

/**
 * Stand-in for the com.tb.emoji emoji keyboard module (not served): one emoji, whose content is
 * the text it puts into a message (here the Unicode emoji itself).
 */
public class Emoji {
    private final String content;
    private final String name;

    public Emoji(String content, String name) {
        this.content = content;
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }
}
