// Stand-in for the server's chat component; ChatSerializer reads one from its JSON form.
package net.minecraft.server.v1_15_R1;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public interface IChatBaseComponent {
    String getText();

    class ChatSerializer {
        public static IChatBaseComponent a(String json) {
            // Keeps only the top-level text, unlike the server.
            return new ChatComponentText(String.valueOf(((JSONObject) JSONValue.parse(json)).get("text")));
        }
    }
}
