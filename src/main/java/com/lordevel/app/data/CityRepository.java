/*
 * Loads city and province lists from JSON resources on the classpath, parses them with Gson into
 * Letter and Province models, and exposes them as RxJava 1 Observables. getLetters keeps the
 * parsed city list in memory after its first load. searchCities filters that in-memory list, so it
 * only finds cities once getLetters has parsed them. The single instance is created lazily by
 * getInstance.
 */
package com.lordevel.app.data;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordevel.app.act.CustomApplication;
import com.lordevel.app.model.City;
import com.lordevel.app.model.Letter;
import com.lordevel.app.model.Province;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class CityRepository {

    /**
     * Grouped city list shared by getLetters and searchCities; it is replaced as a whole when the
     * JSON is parsed.
     */
    private List<Letter> cachedLetters = new ArrayList<>();
    private List<Province> cachedProvinces = new ArrayList<>();
    private static CityRepository instance;
    private Gson gson;

    private CityRepository() {
        gson = new Gson();
    }

    public static CityRepository getInstance() {
        if (instance == null) {
            instance = new CityRepository();
        }
        return instance;
    }

    /**
     * Reads the file through the class loader, so the name is a classpath path such as
     * "assets/city", and line breaks are dropped, which turns the result into one line of text.
     */
    private String readAssetFile(String fileName) throws IOException {
        Context ct = CustomApplication.getInstance().getApplicationContext();
        InputStream is = ct.getClass().getClassLoader().getResourceAsStream(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                buffer.append(line);
            }
        } finally {
            reader.close();
        }

        return buffer.toString();
    }

    /**
     * If the cache holds data, it is emitted at once; otherwise the file is read when a subscriber
     * subscribes, on that thread unless a scheduler is applied, and flatMap parses it.
     */
    public Observable<List<Letter>> getLetters() {
        if (cachedLetters.size() > 0) {
            return Observable.just(cachedLetters);
        } else {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = readAssetFile("assets/city");
                        subscriber.onNext(json);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).flatMap(new Func1<String, Observable<List<Letter>>>() {
                @Override
                public Observable<List<Letter>> call(String json) {
                    // Parsing also fills the cache, so later getLetters and searchCities calls
                    // work on this list.
                    cachedLetters = gson.fromJson(json, new TypeToken<List<Letter>>() {
                    }.getType());
                    return Observable.just(cachedLetters);
                }
            });
        }
    }

    /**
     * Searches the groups linearly by name; a newly created Letter is not added to the list here,
     * so the caller must add it.
     */
    private Letter findOrCreateLetter(List<Letter> letters, String name) {
        for (Letter letter : letters) {
            if (TextUtils.equals(name, letter.name)) {
                return letter;
            }
        }

        Letter letter = new Letter();
        letter.name = name;
        letter.citys = new ArrayList<>();
        return letter;
    }

    /**
     * Rebuilds the groups so they hold only cities whose name contains key, keeping the original
     * order of groups and cities. For example, key "zhou" over G [Guangzhou] and H [Hefei,
     * Hangzhou] yields G [Guangzhou] and H [Hangzhou], and an empty key matches every city because
     * contains("") is true.
     */
    private List<Letter> filterCities(List<Letter> letters, String key) {
        List<Letter> filteredLetters = new ArrayList<>();
        for (Letter letter : letters) {
            for (City city : letter.citys) {
                if (city.name.contains(key)) {
                    Letter l = findOrCreateLetter(filteredLetters, letter.name);
                    l.citys.add(city);
                    // A size of 1 means findOrCreateLetter has just created the group, so the
                    // group is added exactly once, and later matches join the same object.
                    if (l.citys.size() == 1) {
                        filteredLetters.add(l);
                    }
                }
            }
        }
        return filteredLetters;
    }

    /**
     * Works on cachedLetters as it stands when this is called, so before getLetters has loaded it
     * yields an empty list; the flatMap wraps the list again without changing it.
     */
    public Observable<List<Letter>> searchCities(final String key) {
        return Observable.just(cachedLetters).map(new Func1<List<Letter>, List<Letter>>() {
            @Override
            public List<Letter> call(List<Letter> list) {
                return filterCities(list, key);
            }
        }).flatMap(new Func1<List<Letter>, Observable<List<Letter>>>() {
            @Override
            public Observable<List<Letter>> call(List<Letter> list) {
                return Observable.just(list);
            }
        });
    }

    /**
     * Same read-and-parse flow as getLetters but for assets/province; the parsed list is emitted
     * without being stored in cachedProvinces.
     */
    public Observable<List<Province>> getProvinces() {
        if (cachedProvinces.size() > 0) {
            return Observable.just(cachedProvinces);
        } else {
            return Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                        String json = readAssetFile("assets/province");
                        subscriber.onNext(json);
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).flatMap(new Func1<String, Observable<List<Province>>>() {
                @Override
                public Observable<List<Province>> call(String json) {
                    List<Province> province = gson.fromJson(json, new TypeToken<List<Province>>() {
                    }.getType());
                    return Observable.just(province);
                }
            });
        }
    }
}
