package pgo.litedev.com.pokegomap.model;

import pgo.litedev.com.pokegomap.util.LocaleHelper;

/**
 * One report: a pokemon name at a position, with its reporter and vote counts. Stored in the
 * database under data/<id> by its bean properties, so it keeps a no-argument constructor.
 */
public class Poke {
    private String id;
    private String userId;
    private String pokeName;
    private String germanPokeName;
    /**
     * Latitude and longitude in degrees. The stored keys come from these getter and setter names,
     * so renaming one renames the stored field.
     */
    private double lati;
    private double longi;
    private long timeStamp;
    /**
     * A report added through the map dialog is stored with 1 found and 0 not found, and its
     * reporter is marked as already voted.
     */
    private int founds;
    private int notfounds;

    public Poke() {
    }

    /**
     * The German name under a German locale, the English one otherwise.
     */
    public String getLocalName() {
        // Under a German locale this gives null if only pokeName was set.
        return LocaleHelper.isGerman() ? germanPokeName : pokeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPokeName() {
        return pokeName;
    }

    public void setPokeName(String pokeName) {
        this.pokeName = pokeName;
    }

    public String getGermanPokeName() {
        return germanPokeName;
    }

    public void setGermanPokeName(String germanPokeName) {
        this.germanPokeName = germanPokeName;
    }

    public double getLati() {
        return lati;
    }

    public void setLati(double lati) {
        this.lati = lati;
    }

    public double getLongi() {
        return longi;
    }

    public void setLongi(double longi) {
        this.longi = longi;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getFounds() {
        return founds;
    }

    public void setFounds(int founds) {
        this.founds = founds;
    }

    public int getNotfounds() {
        return notfounds;
    }

    public void setNotfounds(int notfounds) {
        this.notfounds = notfounds;
    }
}
