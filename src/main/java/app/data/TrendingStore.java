package app.data;

import app.models.CategoryItem;
import app.models.FilterItem;
import app.models.TemplateItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide lists shared through static fields. The typed lists start empty, but the raw
 * ArrayList fields stay null until something assigns them.
 */
public class TrendingStore {
    public static List<FilterItem> playlistItems = new ArrayList();
    public static ArrayList queue;
    public static ArrayList history;
    public static ArrayList favorites;
    public static ArrayList recent;
    public static ArrayList downloads;
    public static List<FilterItem> selectedItems = new ArrayList();
    public static List<TemplateItem> tracks = new ArrayList();
    public static List<TemplateItem> trackBuffer = new ArrayList();
    public static List<CategoryItem> groups = new ArrayList();
}
