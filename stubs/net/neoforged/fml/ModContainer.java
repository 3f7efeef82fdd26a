// Stand-in for FML's ModContainer: loads its configs with night-config.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Map<ModConfig.Type, ModConfigSpec> configs = new HashMap<>();
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId) {
        this.modId = modId;
    }

    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        configs.put(type, spec);
        var path = Path.of("config", modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
        path.getParent().toFile().mkdirs();
        // The file is read and saved right away, and server configs land in config as well,
        // whereas FML loads configs later and keeps server ones per world.
        try (var file = CommentedFileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().sync().build()) {
            file.load();
            for (var value : spec.values()) {
                if (file.contains(value.key)) {
                    value.set(file.get(value.key));
                } else {
                    file.set(value.key, value.defaultValue);
                    file.setComment(value.key, " " + value.comment);
                }
            }
            file.save();
        }
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
