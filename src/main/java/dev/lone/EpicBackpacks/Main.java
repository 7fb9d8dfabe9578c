/*
 * Enables the plugin in a fixed order: default files, config wrappers, licence check, server and
 * plugin detection, backpack loading, command binding, and last the saved auto-pickup choices.
 * When the licence check fails, every later step is skipped, so the statics it would set keep
 * their old values. Other classes reach the configs, the backpack manager and the detection flags
 * through these public statics.
 */
package dev.lone.EpicBackpacks;

import dev.lone.EpicBackpacks.commands.GetCommand;
import dev.lone.EpicBackpacks.commands.GetTabCompleter;
import dev.lone.EpicBackpacks.commands.GiveCommand;
import dev.lone.EpicBackpacks.commands.GiveTabCompleter;
import dev.lone.EpicBackpacks.commands.OpenBackpackCommand;
import dev.lone.EpicBackpacks.commands.PickupToggleCommand;
import dev.lone.EpicBackpacks.commands.RecipesCommand;
import dev.lone.EpicBackpacks.config.LanguageFile;
import dev.lone.EpicBackpacks.licensing.LicenseChecker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Saves the default files, checks the licence, then loads the backpacks and binds the commands.
 * The other parts read its statics.
 */
public class Main extends JavaPlugin {

    public static LanguageFile mainConfig;
    public static LanguageFile languageConfig;
    public static LanguageFile dataConfig;
    public static BackPackManager backpackStore;
    public static boolean legacyServer;
    public static boolean newItemsEnabled;
    public static boolean itemsAdderEnabled;

    @Override
    public void onEnable() {
        for (String file : new String[]{"config.yml", "lang.yml", "backpacks.yml"}) {
            // Only missing files are copied out, so files the owner has edited are kept. data.yml
            // has no default here and is never copied.
            if (!new File(getDataFolder(), file).exists())
                saveResource(file, false);
        }
        mainConfig = new LanguageFile("config");
        languageConfig = new LanguageFile("lang");
        dataConfig = new LanguageFile("data");

        LicenseChecker licenseChecker = new LicenseChecker(this);
        licenseChecker.verify();
        // On failure nothing more is set up: no backpacks, no command executors and no pickup set.
        if (!licenseChecker.valid)
            return;

        // Materials were renamed in 1.13; older servers use the legacy names.
        String version = Bukkit.getServer().getVersion();
        // Example: "(MC: 1.12.2)" matches through 1[0-2] and then a dot, and "(MC: 1.8)" matches
        // through [0-9] and then a bracket. "(MC: 1.13.2)" fails, because the 1 is followed by 3,
        // which is neither a dot nor a bracket.
        legacyServer = version.matches(".*MC: 1\\.([0-9]|1[0-2])[.)].*");
        // Finding the API class is taken to mean that plugin is present.
        newItemsEnabled = hasClass("com.evill4mer.NewItemsApi.NewItemsApi");
        itemsAdderEnabled = hasClass("dev.lone.itemsadder.api.ItemsAdder");

        backpackStore = new BackPackManager(this, "backpacks");
        backpackStore.loadBackPacks();

        getCommand("ebpget").setExecutor(new GetCommand());
        getCommand("ebpgive").setExecutor(new GiveCommand());
        getCommand("ebp").setExecutor(new OpenBackpackCommand(this));
        getCommand("ebppickup").setExecutor(new PickupToggleCommand());
        getCommand("ebprecipes").setExecutor(new RecipesCommand());
        new GetTabCompleter(this);
        new GiveTabCompleter(this);

        // The data file holds each player's auto-pickup choice under the UUID string.
        AutoPickupListener.autoPickupPlayers.clear();
        for (String uuid : dataConfig.getConfig().getKeys(false)) {
            // Only players stored as true are added. A key that is not a UUID makes
            // UUID.fromString throw, which ends the loop.
            if (dataConfig.getBoolean(uuid))
                AutoPickupListener.autoPickupPlayers.add(UUID.fromString(uuid));
        }
    }

    /**
     * Class.forName also initialises the class when it is found; only ClassNotFoundException turns
     * into false.
     */
    static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Passes straight to the connection; any IOException reaches the caller.
     */
    public static void connect(URLConnection connection) throws IOException {
        connection.connect();
    }

    public static InputStream getInputStream(URLConnection connection) throws IOException {
        return connection.getInputStream();
    }
}
