/*
 * Scans each numeric directory under /proc, reads the first NUL-separated field of its cmdline
 * file as the process name, and keeps the names that look like a package name. getRunningApps
 * builds a new list of Process wrappers on each call. Unreadable or empty entries are skipped, and
 * if /proc cannot be listed the result is an empty list.
 */
package net.brironor.booster.ProcessManager;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Lists the running app processes from /proc.
 */
public class ProcessManager {

    // an app process is named by its package, maybe with a ":suffix"
    private static final Pattern APP_PROCESS = Pattern.compile("[a-zA-Z]\\w*(\\.[a-zA-Z]\\w*)+(:[\\w.]+)?");

    /**
     * Holds the raw name read from cmdline, which may keep a ":suffix", so getPackageName can
     * return more than the bare package.
     */
    public static class Process {

        private final String name;

        public Process(String name) {
            this.name = name;
        }

        public String getPackageName() {
            return name;
        }
    }

    public static List<Process> getRunningApps() {
        List<Process> processes = new ArrayList<>();
        File[] files = new File("/proc").listFiles();
        if (files == null) {
            return processes;
        }
        for (File file : files) {
            // Only numeric entries are process directories, so entries such as self are skipped.
            if (TextUtils.isDigitsOnly(file.getName())) {
                String name = readName(new File(file, "cmdline"));
                // For example "com.example.app:remote" matches, while "/system/bin/sh" fails on
                // its leading slash and "zygote" fails for lacking a dot-separated part.
                if (name != null && APP_PROCESS.matcher(name).matches()) {
                    processes.add(new Process(name));
                }
            }
        }
        return processes;
    }

    // the process's name is the first part of its NUL-separated command line
    private static String readName(File cmdline) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(cmdline));
            try {
                String line = reader.readLine();
                // readLine stops at a newline, not at NUL, so the split is what cuts off the
                // arguments after the name; an empty file gives null.
                return line == null ? null : line.split("\0")[0];
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // A process that exits between the listing and this read, or whose file cannot be
            // opened, lands here and is left out.
            return null;
        }
    }
}
