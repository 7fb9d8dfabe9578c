/*
 * Converts item stacks to Base64 text through Bukkit's object streams and back, either as a
 * counted array or as a single stack. Each encoder has one matching decoder, because the array
 * form starts with an int count and the single form does not. Every method returns null instead of
 * throwing when any step fails.
 */
package dev.lone.EpicBackpacks.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;
import org.yaml.snakeyaml.external.biz.base64Coder.Base64Coder;

public class ItemStackBase64 {

    public static String encodeObjects(Object[] itemStack) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(
                    outputStream);

            // The count comes first so decodeItemStacks can size its array before reading; a null
            // element is written as a null object and reads back as null.
            dataOutput.writeInt(itemStack.length);
            for (int i = 0; i < itemStack.length; i++) {
                dataOutput.writeObject(itemStack[i]);
            }

            dataOutput.close();
            return Base64Coder.encodeLines(outputStream.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    public static ItemStack[] decodeItemStacks(String decode) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(
                    Base64Coder.decodeLines(decode));
            BukkitObjectInputStream dataIn = new BukkitObjectInputStream(stream);
            // The leading int from encodeObjects sets the array length; text from encodeItemStack
            // has no such prefix, so reading it here fails and gives null.
            ItemStack[] app = new ItemStack[dataIn.readInt()];
            for (int i = 0; i < app.length; i++) {
                app[i] = (ItemStack) dataIn.readObject();
            }
            dataIn.close();
            return app;
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodeItemStack(ItemStack data) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            BukkitObjectOutputStream dataOutput = new BukkitObjectOutputStream(
                    outputStream);

            // No count is written, so only decodeItemStack reads this text back.
            dataOutput.writeObject(data);

            dataOutput.close();
            return Base64Coder.encodeLines(outputStream.toByteArray());
        } catch (Exception e) {
            return null;
        }
    }

    public static ItemStack decodeItemStack(String decode) {
        try {
            ByteArrayInputStream stream = new ByteArrayInputStream(
                    Base64Coder.decodeLines(decode));
            BukkitObjectInputStream dataIn = new BukkitObjectInputStream(stream);
            ItemStack item = (ItemStack) dataIn.readObject();
            dataIn.close();
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
