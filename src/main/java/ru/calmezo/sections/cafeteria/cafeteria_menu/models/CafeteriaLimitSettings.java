package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

public class CafeteriaLimitSettings {


    /**
     * enable_presales : true   Включены ли предзаказы
     * enable_presales_time : false    разрешены ли предзаказы на определённое время
     * student_daily_limit_enabled : true   включён ли дневной лимит моего ребёнка
     * student_daily_limit : 300    значение дневного лимита моего ребёнка в рублях
     * school_daily_limit_enabled : true   включён ли дневной лимит школы для всех детей
     * school_daily_limit : 50  значение дневного лимита на одного ребёнка, установленного школой в рублях
     */

    public boolean enablePresales;
    public boolean enablePresalesTime;
    public boolean studentDailyLimitEnabled;
    /**
     * Boxed, so it stays null when not set. Check it before use, because unboxing null throws.
     */
    public Integer studentDailyLimit;
    public boolean schoolDailyLimitEnabled;
    /**
     * Boxed like studentDailyLimit, so it has the same null rule.
     */
    public Integer schoolDailyLimit;
}
