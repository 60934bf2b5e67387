// Build tool: rewrites the support-library-era AARs (com.android.support.*) to AndroidX with Google's jetifier.
// Usage (the pom runs it): java -cp <jetifier-processor> tools/Jetify.java <in-dir> <out-dir>
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]), out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> files = new HashSet<>();
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars == null) return;
        for (File aar : aars) {
            File target = new File(out, "jetified." + aar.getName());
            if (!target.exists() || target.lastModified() < aar.lastModified()) files.add(new FileMapping(aar, target));
        }
        if (files.isEmpty()) return;
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        processor.transform2(files, true, false);
        System.out.println("[Jetify] " + files.size() + " AARs jetified");
    }
}
