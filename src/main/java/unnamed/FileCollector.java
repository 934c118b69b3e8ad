package unnamed;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Коллектор для нескольких файлов
 */
public class FileCollector extends BaseCollector {

    public final List<FileEntry> entries;

    public FileCollector() {
        entries = new LinkedList<>();

        type = 1;

        // Constructing a collector replaces the shared static CollectorConfig.active, so the most
        // recently created collector decides the config for everyone.
        CollectorConfig.active = ConfigFactory.forType(1);
    }

    /**
     * Добавить в коллектор новый файл под указанным именем
     *
     * @param name Имя файла
     * @param file Файл
     */
    public void addEntry(String name, File file) {
        // Duplicate names are kept, in insertion order.
        entries.add(new FileEntry(file, name));
    }

    /**
     * Получить список из всех объектов FileEntry
     *
     * @return Список с FileEntry
     */
    public List<FileEntry> getEntries() {
        // Returns the live list, so callers' changes alter this collector.
        return entries;
    }

    /**
     * Класс-представление файла
     */
    public static class FileEntry {
        public File file;
        public String name;
        public String title;

        /**
         * Создание FileEntry со ссылкой на файл
         *
         * @param file Файл
         * @param name Имя файла
         */
        public FileEntry(File file, String name) {
            this.file = file;
            this.name = name;
        }

        /**
         * Получить размер файла
         *
         * @return Размер файла или 0, если файл не задан
         */
        public long getFileSize() {
            // File.length() also gives 0 for a missing file.
            return file == null ? 0 : file.length();
        }
    }
}
