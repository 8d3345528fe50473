/*
 * Holds app-wide lists in public static fields, so all code in the process reads and replaces the
 * same instances directly, with no accessors.
 */
package app.data;

import app.models.CategoryItem;
import app.models.FilterItem;
import app.models.TemplateItem;

import java.util.ArrayList;
import java.util.List;

public class TrendingStore {
    /**
     * The typed lists are created when the class loads, so callers can add to them at once.
     */
    public static List<FilterItem> trendingItems = new ArrayList();
    /**
     * The raw ArrayList fields have no initializer and stay null until assigned. Their element
     * types are not checked at compile time.
     */
    public static ArrayList featuredList;
    public static ArrayList recentList;
    public static ArrayList popularList;
    public static ArrayList favoriteList;
    public static ArrayList archiveList;
    public static List<FilterItem> filterItems = new ArrayList();
    /**
     * templates and themeItems hold TemplateItem, while themes holds FilterItem.
     */
    public static List<TemplateItem> templates = new ArrayList();
    public static List<TemplateItem> themeItems = new ArrayList();
    public static List<CategoryItem> categories = new ArrayList();
    public static List<FilterItem> themes = new ArrayList();
    /**
     * The section, numbered-section and numbered list groups are separate fields; nothing here
     * connects sectionOne to firstSectionList or firstList.
     */
    public static ArrayList sectionOne;
    public static ArrayList sectionTwo;
    public static ArrayList sectionThree;
    public static ArrayList sectionFour;
    public static ArrayList sectionFive;
    public static ArrayList trendingList;
    public static ArrayList latestList;
    public static ArrayList categoryList;
    public static ArrayList newItems;
    public static ArrayList popularItems;
    public static ArrayList featuredItems;
    public static ArrayList upcomingItems;
    public static ArrayList firstSectionList;
    public static ArrayList secondSectionList;
    public static ArrayList thirdSectionList;
    public static ArrayList fourthSectionList;
    public static ArrayList fifthSectionList;
    public static ArrayList firstList;
    public static ArrayList secondList;
    public static ArrayList thirdList;
    public static ArrayList fourthList;
    public static ArrayList fifthList;
}
