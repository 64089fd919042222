// Stand-in for Minecraft's FormattedText: text that can be read back as a plain string.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }

    static FormattedText composite(FormattedText... parts) {
        // Joined once here, so later changes to the parts don't show; Minecraft's composite reads
        // its parts at each visit.
        StringBuilder all = new StringBuilder();
        for (FormattedText part : parts) {
            all.append(part.getString());
        }
        return of(all.toString());
    }
}
