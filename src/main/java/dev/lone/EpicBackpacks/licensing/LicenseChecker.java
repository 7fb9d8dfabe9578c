/*
 * Checks whether this plugin's resource id appears in a response fetched from a remote endpoint
 * and disables the plugin if it does. verify decrypts the endpoint address and one request header
 * name and value, using the key and salt decoded when the object is built. It then reads the whole
 * response as UTF-8 text. abort and abortLoudly each print a decrypted red console message,
 * disable the plugin and clear valid.
 */
package dev.lone.EpicBackpacks.licensing;

import dev.lone.EpicBackpacks.Main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class LicenseChecker
{
    private final Main plugin;

    public LicenseChecker(Main plugin)
    {
        this.plugin = plugin;
    }


    public static String resourceId = "YOUR_RESOURCE_ID";
    /**
     * Starts true and is set to false only by abort or abortLoudly. A failed connection in verify
     * never changes it.
     */
    public boolean valid = true;

    /**
     * Field initializers run before the constructor body, so the key and salt are ready before
     * verify or either abort method can run.
     */
    String secretKey = new KeyLiteral(this).decode();
    String secretSalt = new SaltLiteral(this).decode();


    public void verify()
    {
        try
        {
            new LiteralCipher();
            String encoded = new UrlLiteral(this).toString();
            String url = LiteralCipher.decrypt(secretKey, secretSalt, encoded);
            URLConnection connection = new URL(url).openConnection();

            String enc_bearer = new HeaderValueLiteral(this).decode();
            String enc_key = new HeaderNameLiteral(this).decode();

            connection.setRequestProperty(LiteralCipher.decrypt(secretKey, secretSalt, enc_key), LiteralCipher.decrypt(secretKey, secretSalt, enc_bearer));
            Main.connect(connection);

            BufferedReader reader = new BufferedReader(new InputStreamReader(Main.getInputStream(connection), Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line);
            }
            String fromServer = builder.toString();

            // The test is a plain substring match on the response with its line breaks removed, so
            // an id inside a longer number also matches.
            if (fromServer.contains(String.valueOf(resourceId)))
            {
                abortLoudly();
            } else
            {
                valid = true;
            }
        } catch (IOException exception)
        {
            // Connection failures leave the current state unchanged
        }
    }


    public void abortLoudly()
    {
        // The same message is decrypted and printed 5000 times before the plugin is disabled.
        for (int i = 0; i != 5000; i++)
        {
            new LiteralCipher();
            String enc_err = new BlockedMessageLiteral(this).decode();
            Bukkit.getConsoleSender().sendMessage(ChatColor.RED + LiteralCipher.decrypt(secretKey, secretSalt, enc_err));
        }

        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
        valid = false;
    }

    public void abort()
    {
        new LiteralCipher();
        String enc_err = new AbortMessageLiteral(this).decode();
        Bukkit.getConsoleSender().sendMessage(ChatColor.RED + LiteralCipher.decrypt(secretKey, secretSalt, enc_err));

        Bukkit.getServer().getPluginManager().disablePlugin(plugin);
        valid = false;
    }

}
