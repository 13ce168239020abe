/*
 * Declares the app's REST calls as a Retrofit interface: Retrofit generates the implementation,
 * and each method returns a Call that the caller must execute or enqueue, once per Call. Most
 * endpoints pass the user's token as the authorization header and send a request object as the
 * body, which the configured converter serializes; a few use form fields, query parameters or a
 * map instead. Nearly all responses are parsed into the shared SportsCountryResponse, so a caller
 * knows what it received only from the method it invoked. Paths start with a slash and so resolve
 * against the host root of the base URL, while the getSocialData methods carry full URLs.
 */
package com.cylario.rest;

import com.cylario.Beans.GetChatHistory;
import com.cylario.ResponsePack.CheckUsernameResponse;
import com.cylario.ResponsePack.EventLogResponse;
import com.cylario.ResponsePack.LoginResponse;
import com.cylario.ResponsePack.RegisterResponse;
import com.cylario.ResponsePack.SportsCountryResponse;
import com.cylario.TaskPack.ActionPlayerTask;
import com.cylario.TaskPack.AgeCheckTask;
import com.cylario.TaskPack.AnswerTask;
import com.cylario.TaskPack.ChangePasswordTask;
import com.cylario.TaskPack.ChatHistoryTask;
import com.cylario.TaskPack.CheckUsernameTask;
import com.cylario.TaskPack.CountryForSportTask;
import com.cylario.TaskPack.EventLogTask;
import com.cylario.TaskPack.FixtureDataTask;
import com.cylario.TaskPack.FormationByIdTask;
import com.cylario.TaskPack.GetFixtureTask;
import com.cylario.TaskPack.GetManagerPickTask;
import com.cylario.TaskPack.GetSquadTask;
import com.cylario.TaskPack.GetTeamDataTask;
import com.cylario.TaskPack.GetTopicFixtureTask;
import com.cylario.TaskPack.GetUserPickTask;
import com.cylario.TaskPack.LeagueForCountryTask;
import com.cylario.TaskPack.LiveScoreTask;
import com.cylario.TaskPack.LoginTask;
import com.cylario.TaskPack.LoginTaskFacebook;
import com.cylario.TaskPack.LoginTaskGoogle;
import com.cylario.TaskPack.ManagerPercenatgeTask;
import com.cylario.TaskPack.ManagerPickPercentageTask;
import com.cylario.TaskPack.MyCommunityTask;
import com.cylario.TaskPack.MyTopicTask;
import com.cylario.TaskPack.NewFormationTask;
import com.cylario.TaskPack.NotificationTask;
import com.cylario.TaskPack.NotificationUpdateTask;
import com.cylario.TaskPack.PlayerInfoTask;
import com.cylario.TaskPack.RegisterTask;
import com.cylario.TaskPack.RegisterTaskFacebook;
import com.cylario.TaskPack.RegisterTaskGoogle;
import com.cylario.TaskPack.RemoveSquadTask;
import com.cylario.TaskPack.SetFavTeamTask;
import com.cylario.TaskPack.SetPlayerTaskNew;
import com.cylario.TaskPack.SubstituationTask;
import com.cylario.TaskPack.TeamForLeagueTask;
import com.cylario.TaskPack.UnSetPlayerTask;
import com.cylario.TaskPack.UnSetTeamTask;
import com.cylario.TaskPack.UserActionTask;
import com.cylario.TaskPack.UserPercentageTask;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    /**
     * Age details travel as the serialized body, and the reply lands in the shared
     * SportsCountryResponse rather than a dedicated type.
     */
    @POST("/api/cylario/ageVerification")
    Call<SportsCountryResponse> ageVerification(
            @Header("authorization") String header,
            @Body AgeCheckTask ageCheckTask
    );

    /**
     * All three register methods post to one path and differ only in body type, so on the wire the
     * plain, Google and Facebook sign-ups are separated only by the fields each task serializes;
     * none sends an authorization header, since no token exists yet.
     */
    @POST("/api/cylario/register")
    Call<RegisterResponse> getRegisteredData(@Body RegisterTask registerTask);

    @POST("/api/cylario/register")
    Call<RegisterResponse> getRegisteredDataGoogle(@Body RegisterTaskGoogle registerTaskGoogle);

    @POST("/api/cylario/register")
    Call<RegisterResponse> getRegisteredDataFacebook(@Body RegisterTaskFacebook registerTaskFacebook);

    /**
     * Login follows the same scheme: three methods share one path, send no header, vary only in
     * body type and return LoginResponse.
     */
    @POST("/api/cylario/login")
    Call<LoginResponse> getLoginData(@Body LoginTask loginTask);

    @POST("/api/cylario/login")
    Call<LoginResponse> getLoginDataFacebook(@Body LoginTaskFacebook loginTask);

    @POST("/api/cylario/login")
    Call<LoginResponse> getLoginGoogle(@Body LoginTaskGoogle loginTaskGoogle);

    /**
     * A full URL in the annotation replaces the Retrofit base URL for this call alone; each map
     * entry becomes a query parameter, and a null map, key or value makes Retrofit throw instead
     * of sending.
     */
    @GET("http://203.0.113.3:8080/")
    Call<SportsCountryResponse> getSocialDataUAT(@QueryMap Map<String,String> map);
    /**
     * Identical to getSocialDataUAT except for the fixed host it targets.
     */
    @GET("http://203.0.113.1:8080/")
    Call<SportsCountryResponse> getSocialDataDEV(@QueryMap Map<String,String> map);
    /**
     * A third fixed host; choosing among the three is left to the caller.
     */
    @GET("http://203.0.113.2:8080/")
    Call<SportsCountryResponse> getSocialDataNEW(@QueryMap Map<String,String> map);


    /**
     * Clearing picks uses RemoveSquadTask, a different body type from the UnSetPlayerTask that
     * unsetUserPick sends.
     */
    @POST("/api/cylario/clearUserPick")
    Call<SportsCountryResponse> clearUserPick(
            @Header("authorization") String header,
            @Body RemoveSquadTask removeSquadTask
    );

    /**
     * PUT with a serialized body rather than a form, so the field names come from how
     * ChangePasswordTask serializes.
     */
    @PUT("/api/cylario/changePassword")
    Call<SportsCountryResponse> changePassword(

            @Header("authorization") String header,
            @Body ChangePasswordTask changePasswordTask
    );

    /**
     * fixtureId is URL-encoded into the query string; if it is null, Retrofit drops the parameter
     * and sends the request without it.
     */
    @GET("/api/cylario/getSponsorBillboard")
    Call<SportsCountryResponse> getSponsorBillboard(
            @Header("authorization") String header,
            @Query("fixtureId") String fixtureId
    );

    /**
     * Needs no authorization header, so it can be called without a session token, and it parses
     * into its own EventLogResponse.
     */
    @POST("/api/cylario/eventLoging")
    Call<EventLogResponse> getEventLogging(@Body EventLogTask eventLogTask);

    @GET("/api/cylario/getSports")
    Call<SportsCountryResponse> getSports(@Header("authorization") String header);

    @POST("/api/cylario/logout")
    Call<SportsCountryResponse> logout(@Header("authorization") String header);

    @FormUrlEncoded
    @POST("/api/cylario/generateOTP")
    Call<SportsCountryResponse> generateOTP(
            @Header("authorization") String header,
            @Field("phoneNumber") String phone
    );

    /**
     * Sends only the otp field with the token; no phone number accompanies it.
     */
    @FormUrlEncoded
    @POST("/api/cylario/verifyOTP")
    Call<SportsCountryResponse> verifyOTP(
            @Header("authorization") String header,
            @Field("otp") String otp
    );

    /**
     * The country, league and team lookups each post their own task type with the token and all
     * answer in SportsCountryResponse.
     */
    @POST("/api/cylario/getCountriesForSport")
    Call<SportsCountryResponse> getCountriesForSport(
            @Header("authorization") String header,
            @Body CountryForSportTask countryForSportTask
    );

    @POST("/api/cylario/getLeaguesForCountry")
    Call<SportsCountryResponse> getLeaguesForCountry(
            @Header("authorization") String header,
            @Body LeagueForCountryTask leagueForCountryTask
    );

    @POST("/api/cylario/getTeamsForCompetition")
    Call<SportsCountryResponse> getTeamsForCompetition(
            @Header("authorization") String header,
            @Body TeamForLeagueTask teamForLeagueTask
    );

    /**
     * Reaches a separate path from getTeamsForCompetition, sending just the form field
     * competitionName; a null name is omitted from the body.
     */
    @FormUrlEncoded
    @POST("/api/cylario/getTeamsForCompetitionName")
    Call<SportsCountryResponse> getTeamsForCompetitionName(
            @Header("authorization") String header,
            @Field("competitionName") String competitionName);

    /**
     * unSetFavouriteTeam further down is the counterpart, posting an UnSetTeamTask instead.
     */
    @POST("/api/cylario/setFavouriteTeam")
    Call<SportsCountryResponse> setFavouriteTeam(
            @Header("authorization") String header,
            @Body SetFavTeamTask setFavTeamTask
    );

    /**
     * Community and topic filters travel in the serialized task body, not in the URL.
     */
    @POST("/api/cylario/getMyCommunity")
    Call<SportsCountryResponse> getMyCommunities(
            @Header("authorization") String header,
            @Body MyCommunityTask myCommunityTask
    );

    @POST("/api/cylario/getTopicsByCommunity")
    Call<SportsCountryResponse> getMyTopics(
            @Header("authorization") String header,
            @Body MyTopicTask myTopicTask
    );

    @POST("/api/cylario/getTopicsByFixture")
    Call<SportsCountryResponse> getTopicsByFixture(@Header("authorization") String authorization, @Body GetTopicFixtureTask getTopicFixtureTask);

    @POST("/api/cylario/getUpcomingFixtures")
    Call<SportsCountryResponse> getUpcomingFixture(
            @Header("authorization") String header,
            @Body GetFixtureTask getFixtureTask
    );

    /**
     * Squad and substitutes share GetSquadTask as body type, so one task object can feed both
     * calls.
     */
    @POST("/api/cylario/getTeamSquad")
    Call<SportsCountryResponse> getSquadData(
            @Header("authorization") String header,
            @Body GetSquadTask getSquadTask
    );

    @POST("/api/cylario/getTeamSubstitutes")
    Call<SportsCountryResponse> getTeamSubstitutes(
            @Header("authorization") String header,
            @Body GetSquadTask getSquadTask
    );

    @GET("/api/cylario/getAllFavouriteTeams")
    Call<SportsCountryResponse> getAllFavouriteTeams(@Header("authorization") String header);

    @GET("/api/cylario/getGrade")
    Call<SportsCountryResponse> getGrade(@Header("authorization") String header);

    /**
     * Adds a pick from SetPlayerTaskNew; unsetUserPick below removes one using a different task
     * type, UnSetPlayerTask.
     */
    @POST("/api/cylario/setUserPick")
    Call<SportsCountryResponse> setUserPick(
            @Header("authorization") String header,
            @Body SetPlayerTaskNew setPlayerTaskNew
    );

    @POST("/api/cylario/unsetUserPick")
    Call<SportsCountryResponse> unsetUserPick(
            @Header("authorization") String header,
            @Body UnSetPlayerTask unSetPlayerTask
    );

    /**
     * Takes the formation id in a body, whereas getAllFormations below is a body-less POST with
     * only the token.
     */
    @POST("/api/cylario/getFormationById")
    Call<SportsCountryResponse> getFormationById(
            @Header("authorization") String header,
            @Body FormationByIdTask formationByIdTask
    );

    @POST("/api/cylario/getAllFormations")
    Call<SportsCountryResponse> getAllFormations(@Header("authorization") String header);

    /**
     * getUserPick and getCylarioFixture both send GetUserPickTask and differ only in path, so one
     * task instance can serve either.
     */
    @POST("/api/cylario/getUserPick")
    Call<SportsCountryResponse> getUserPick(
            @Header("authorization") String header,
            @Body GetUserPickTask getUserPickTask
    );

    @POST("/api/cylario/getCylarioFixture")
    Call<SportsCountryResponse> getCylarioFixture(
            @Header("authorization") String header,
            @Body GetUserPickTask getUserPickTask
    );

    @POST("/api/cylario/getManagersPick")
    Call<SportsCountryResponse> getManagersPick(
            @Header("authorization") String header,
            @Body GetManagerPickTask getManagerPickTask
    );

    /**
     * Form-encoded PUT with only the email and no authorization header, so it can be called
     * without a token; a null email is left out of the form.
     */
    @FormUrlEncoded
    @PUT("/api/cylario/forgotPassword")
    Call<SportsCountryResponse> forgotPassword(
            @Field("email") String email
    );

    /**
     * Posted without a token and parsed into the dedicated CheckUsernameResponse.
     */
    @POST("/api/cylario/checkUsername")
    Call<CheckUsernameResponse> checkUsername(
            @Body CheckUsernameTask checkUsernameTask
    );

    @GET("/api/cylario/viewProfile")
    Call<SportsCountryResponse> getMyProfile(
            @Header("authorization") String header
    );

    /**
     * A plain Map is the body, so the converter writes one entry per key the caller put in;
     * nothing here limits which keys are sent.
     */
    @POST("/api/cylario/editProfile")
    Call<SportsCountryResponse> editProfile(
            @Header("authorization") String header,
            @Body Map<String, String> task
    );

    /**
     * Both competition lookups send competitionId as a query parameter on a GET; a null id drops
     * the parameter.
     */
    @GET("/api/cylario/getPlayersDetailForCompetitionId")
    Call<SportsCountryResponse> getPlayersDetailForCompetitionId(
            @Header("authorization") String header,
            @Query("competitionId") String competitionId
    );

    @GET("/api/cylario/getTeamsDetailsForCompetitionId")
    Call<SportsCountryResponse> getTeamsDetailsForCompetitionId(
            @Header("authorization") String header,
            @Query("competitionId") String competitionId
    );

    @POST("/api/cylario/getPlayerData")
    Call<SportsCountryResponse> getPlayerData(
            @Header("authorization") String header,
            @Body PlayerInfoTask playerInfoTask
    );

    @POST("/api/cylario/createUserAction")
    Call<SportsCountryResponse> createUserAction(
            @Header("authorization") String header,
            @Body UserActionTask userActionTask
    );

    @FormUrlEncoded
    @POST("/api/cylario/getChatsForGroup")
    Call<SportsCountryResponse> getChatsForGroup(
            @Header("authorization") String header,
            @Field("groupId") String groupId
    );

    /**
     * Recent actions, team data and live scores each post a dedicated task object and return
     * SportsCountryResponse.
     */
    @POST("/api/cylario/recentActionForPlayer")
    Call<SportsCountryResponse> recentActionForPlayer(
            @Header("authorization") String header,
            @Body ActionPlayerTask actionPlayerTask
    );

    @POST("/api/cylario/getTeamData")
    Call<SportsCountryResponse> getTeamData(
            @Header("authorization") String header,
            @Body GetTeamDataTask getTeamDataTask
    );

    @POST("/api/cylario/getLiveScores")
    Call<SportsCountryResponse> getLiveScores(
            @Header("authorization") String header,
            @Body LiveScoreTask liveScoreTask
    );

    /**
     * Posts a NotificationTask body, while getUserNotifications below is a GET keyed only by the
     * token header.
     */
    @POST("/api/cylario/getNotification")
    Call<SportsCountryResponse> getNotification(
            @Header("authorization") String header,
            @Body NotificationTask notificationTask
    );

    @GET("/api/cylario/getUserNotifications")
    Call<SportsCountryResponse> getUserNotifications(@Header("authorization") String header);

    /**
     * Both mark-all calls are GETs whose only input is the token header; no notification ids are
     * sent.
     */
    @GET("/api/cylario/markAllUserNotificationsAsDeleted")
    Call<SportsCountryResponse> markAllUserNotificationsAsDeleted(@Header("authorization") String header);

    @GET("/api/cylario/markAllUserNotificationsAsRead")
    Call<SportsCountryResponse> markAllUserNotificationsAsRead(@Header("authorization") String header);

    @POST("/api/cylario/getNewFormationWithPlayers")
    Call<SportsCountryResponse> getNewFormationWithPlayers(
            @Header("authorization") String header,
            @Body NewFormationTask newFormationTask
    );

    @POST("/api/cylario/unSetFavouriteTeam")
    Call<SportsCountryResponse> unSetFavouriteTeam(
            @Header("authorization") String header,
            @Body UnSetTeamTask unSetTeamTask
    );

    /**
     * Answers go out as an AnswerTask; updateUserNotification below changes a notification through
     * NotificationUpdateTask instead.
     */
    @POST("/api/cylario/createNotificationResponse")
    Call<SportsCountryResponse> createNotificationResponse(
            @Header("authorization") String header,
            @Body AnswerTask answerTask
    );

    @POST("/api/cylario/updateUserNotification")
    Call<SportsCountryResponse> updateUserNotification(
            @Header("authorization") String header,
            @Body NotificationUpdateTask notificationUpdateTask
    );

    @POST("/api/cylario/getSubstitutionStatus")
    Call<SportsCountryResponse> getSubstitutionStatus(
            @Header("authorization") String header,
            @Body SubstituationTask substituationTask
    );

    /**
     * The only method here whose result type comes from the Beans package rather than
     * ResponsePack.
     */
    @POST("/api/cylario/chatHistory")
    Call<GetChatHistory> getChatHistory(
            @Header("authorization") String header,
            @Body ChatHistoryTask chatHistoryTask
            );

    /**
     * These three percentage endpoints each post their own task type; the Live variants below use
     * form fields instead.
     */
    @POST("/api/cylario/getUserpickAndManagersPickPercentage")
    Call<SportsCountryResponse> getUserpickAndManagersPickPercentage(
            @Header("authorization") String header,
            @Body ManagerPercenatgeTask managerPercenatgeTask
    );

    @POST("/api/cylario/getCylarioAndManagersPickPercentage")
    Call<SportsCountryResponse> getCylarioAndManagersPickPercentage(
            @Header("authorization") String header,
            @Body ManagerPickPercentageTask managerPickPercentageTask
    );

    @POST("/api/cylario/getUserpickPercentage")
    Call<SportsCountryResponse> getUserpickPercentage(
            @Header("authorization") String header,
            @Body UserPercentageTask percentageTask
    );

    /**
     * fixtureId and teamId are sent as separate form fields; if either is null, Retrofit leaves
     * that one out and still sends the rest.
     */
    @FormUrlEncoded
    @POST("/api/cylario/getUserpickVsCylarioPercentageLive")
    Call<SportsCountryResponse> getUserpickVsCylarioPercentageLive(
            @Header("authorization") String header,
            @Field("fixtureId") String fixtureId,
            @Field("teamId") String teamId
    );

    /**
     * Same two form fields, posted to the user-pick-versus-manager-pick route.
     */
    @FormUrlEncoded
    @POST("/api/cylario/getUserpickVsManagerPickPercentageLive")
    Call<SportsCountryResponse> getUserpickVsManagerPickPercentageLive(
            @Header("authorization") String header,
            @Field("fixtureId") String fixtureId,
            @Field("teamId") String teamId
    );

    /**
     * Same form fields again, for the third comparison route.
     */
    @FormUrlEncoded
    @POST("/api/cylario/getCylarioVsManagerPickPercentageLive")
    Call<SportsCountryResponse> getCylarioVsManagerPickPercentageLive(
            @Header("authorization") String header,
            @Field("fixtureId") String fixtureId,
            @Field("teamId") String teamId
    );

    @POST("/api/cylario/getFixtureData")
    Call<SportsCountryResponse> getFixtureData(
            @Header("authorization") String header,
            @Body FixtureDataTask fixtureDataTask
    );


    /**
     * Both closing POSTs send no body, so Retrofit supplies an empty one and the token header is
     * their only input.
     */
    @POST("/api/cylario/getRecentChats")
    Call<SportsCountryResponse> getRecentChats(
            @Header("authorization") String header
    );

    @POST("/api/cylario/getRegisteredContacts")
    Call<SportsCountryResponse> getRegisteredContacts(
            @Header("authorization") String header
    );




}
