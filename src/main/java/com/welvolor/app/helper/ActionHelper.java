package com.welvolor.app.helper;

/**
 * 接口请求Action类型字段的静态帮助类
 *
 */
public class ActionHelper {
    /*******************************************app action start*****************************/
    //获取app升级
    public static final String APP_CHECK_UPDATE = "App.CheckUpdate";
    //获取热搜
    public static final String HOT_SEARCH = "Search.HotWords";
    //获取youtub api key
    public static final String SEARCH_YTBAPIKEY = "Search.YtbApiKey";
    //启动时候需要获取的设置
    public static final String APP_OPTIONS = "App.Options";
    //保存当前内容语言
    public static final String APP_CONTENT_LOCATION_SAVE = "App.ContentLocation.Save";

    /********************************************app action end**************************************/

    /*******************************************home action start*****************************/
    //获取推荐歌手
    public static final String HOME_RECOMMEND_SINGER = "Home.Recommend.Artist";
    //获取推荐歌曲
    public static final String HOME_RECOMMEND_SONG = "Home.Recommend.Song";
    //推荐歌单
    public static final String HOME_RECOMMEND_SHEET = "Home.Recommend.Sheet";
    //热门订阅榜单
    public static final String HOME_SUBSCRIBE_NEWSONG = "Home.Subscribe.Song";
    //热门歌单
    public static final String HOME_SUBSCRIBE_SHEET = "Home.Subscribe.Sheet";
    //最新歌曲
    public static final String HOME_LATEST_SONG_CORRECTING = "Home.Newest.Song";
    //收听电台列表
    public static final String HOME_RADIO_LIST = "Home.Radio.List";
    //电台定向位置
    public static final String HOME_RADIO_TERM = "Home.Radio.Term";
    //电台播放
    public static final String HOME_RADIO_PLAY = "Home.Radio.Play";
    //首页用户收藏
    public static final String HOME_USER_FAVOR = "User.Favor.Home";
    //AD列表
    public static final String  AD_LIST = "AD.List";
    /********************************************home action end**************************************/

    /*******************************************discover action start*****************************/
    //主页随机推荐
    public static final String DISCOVER_RANDOM = "Discover.Random";
    //发现列表
    public static final String DISCOVER_LIST = "Discover.List";
    //获取歌手列表
    public static final String ARTIST_LIST = "Home.Artist.List";
    //歌手类型筛选
    public static final String ARTIST_FILTER_TYPE = "Artist.Filter.Type";
    //歌手首字母筛选
    public static final String ARTIST_FILTER_LETTER = "Artist.Filter.Letter";
    //歌手地域筛选
    public static final String ARTIST_FILTER_AREA = "Artist.Filter.Area";
    //歌手对应的歌曲列表
    public static final String ARTIST_SONG = "Artist.Song";
    /********************************************discover action end**************************************/

    /*******************************************artist action start*****************************/
    //获取歌手详情
    public static final String ARTIST_GET = "Artist.Get";
    //获取歌手排序筛选
    public static final String ARTIST_FILTER_SORT = "Artist.Filter.Sort";
    //获取歌手关联的风格
    public static final String ARTIST_FILTER_TAG = "Artist.Filter.Tag";
    //获取歌手相似
    public static final String ARTIST_ALIKE = "Artist.Alike";
    //获取歌手的专辑列表
    public static final String ARTIST_ALBUM_LIST = "Album.List";
    //获取歌手歌曲的风格筛选
    public static final String ARTIST_SONG_FILTER_TAG = "Artist.Song.Filter.Tag";
    /********************************************artist action end**************************************/
    /********************************************user action start**************************************/

    //获取用户收藏列表
    public static final String USER_FAVOR_LIST = "User.Favor.List";
    //新增喜爱
    public static final String USER_FAVOR_ADD = "User.Favor.Add";
    //删除喜爱
    public static final String USER_FAVOR_DEL = "User.Favor.Del";
    //个人简介
    public static final String USER_INTRO = "User.Intro";
    //访客列表
    public static final String USER_VISITOR_LIST = "User.Visitor.List";
    //粉丝列表
    public static final String FANS_LIST = "User.Fans.List";
    //订阅动态的每周歌单
    public static final String USER_TIMELINE_PLAYLIST = "User.Timeline.Playlist";
    //用户的在线电台列表
    public static final String USER_RADIO_LIST = "User.Radio.List";
    //用户电台删除
    public static final String USER_RADIO_DEL = "User.Radio.Del";
    //用户在线电台的重命名
    public static final String USER_RADIO_RENAME = "User.Radio.Rename";
    //用户的播放历史
    public static final String SONG_PLAYLIST = "User.Play.History";
    //删除一首播放历史
    public static final String DEL_SONG_PLAYLIST = "User.Play.History.Del";
    //用户收藏歌单列表
    public static final String USER_SHEET_LIST = "User.Playlist.List";
    //用户建立的歌单列表
    public static final String USER_SELF_SHEET_LIST = "User.Sheet.List";
    //创建新歌单
    public static final String USER_PLAYLIST_CREATE = "User.Playlist.Create";
    //修改歌单歌曲
    public static final String USER_PLAYLIST_MODIFYSONG = "User.Playlist.ModifySong";
    //向歌单添加歌曲
    public static final String USER_PLAYLIST_APPENDSONG = "User.Playlist.AppendSong";
    //歌单详情
    public static final String PLAYLIST_DETAIL = "User.Playlist.Get";
    //歌单修改
    public static final String USER_PLAYLIST_MODIFYINFO = "User.Playlist.ModifyInfo";
    //全平台自己歌单的删除
    public static final String USER_PLAYLIST_DEL = "User.Playlist.Del";
    //全平台自己歌单歌曲列表
    public static final String PLAYLIST_MUSIC = "User.Playlist.SongList";
    /********************************************user action end**************************************/

    /********************************************rank action start**************************************/
    //榜单列表
    public static final String RANK_LIST = "Rank.List";
    //榜单的历史歌曲
    public static final String RANK_HISTORY_SONGS = "Rank.History.Songs";
    //获取榜单的当期
    public static final String RANK_GET = "Rank.Get";
    /********************************************rank action end**************************************/

    /********************************************tag action start**************************************/
    //风格列表
    public static final String TAG_LIST = "Tag.List";
    //分享sdk分享统计
    public static final String SHARE_YOUTUBE = "Share.Youtube";
    /********************************************tag action end**************************************/

    /********************************************sheet action start**************************************/
    //首页歌单列表
    public static final String SHEET_LIST = "Home.Sheet.List";
    //歌单语言列表
    public static final String SHEET_LIST_LANGUAGE= "Home.Sheet.Language";
    //歌单分类
    public static final String SHEET_LIST_TAG= "Home.Sheet.Tag";
    //歌单三级分类
    public static final String SHEET_LIST_SORT= "Home.Sheet.Sort";
    //歌单详情
    public static final String SHEET_DETAIL= "Sheet.Get";
    /********************************************sheet action end**************************************/

    /********************************************song action start**************************************/
    //歌单歌曲
    public static final String SHEET_LIST_MUSIC= "Sheet.Song";
    //播放歌曲
    public static final String SONG_PLAY= "Song.Play";
    //获取歌曲详情
    public static final String SONG_GET_DETAIL= "Song.Get";
    //获取歌词
    public static final String SONG_LYRICS= "Song.Lyrics";
    //猜你喜欢
    public static final String SONG_RELATED= "Song.Related";
    //发现搜索
    public static final String SEARCH_LIST= "Search.List";
    //歌曲搜索
    public static final String SONG_SEARCH= "Song.Search";
    //收听历史
    public static final String SONG_LISTENING= "Song.Listening";
    //求歌词
    public static final String NEED_LYRICS= "User.Demand.Lyrics";
    //歌曲其他版本
    public static final String SONG_OTHER_VERSIONS= "Song.OtherVersions";
    //专辑歌曲
    public static final String ALBUM_SONG = "Album.Song";
    //专辑信息
    public static final String ALBUM_DETAIL = "Album.Get";
    /********************************************song action end**************************************/

    /********************************************account action start**************************************/
    //用户激活
    public static final String USER_ACTIVE = "User.Active";
    /********************************************account action end**************************************/

    /********************************************resource action start**************************************/
    //资源语言
    public static final String APP_RESOUCE_LANGUAGE = "App.Resouce.Language";
    /********************************************resource action end**************************************/
}
