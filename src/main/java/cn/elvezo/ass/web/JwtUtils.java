package cn.elvezo.ass.web;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Calendar;
import java.util.Date;

/**
 * JWT工具类
 *
 */
public class JwtUtils {

    /**
     * 创建一个JWT
     * @param text 作为subject写入的字符串
     * @param secret 密钥字符串
     * @param signature 签名算法
     * @param second 过期秒数
     * @return
     */
    public static String createJwt(String text, String secret, SignatureAlgorithm signature, int second){
        // Expiry is now plus the given number of seconds, so a negative value gives a token that
        // is already expired.
        Calendar calendar = Calendar.getInstance() ;
        calendar.add(Calendar.SECOND, second);
        Date expiration = calendar.getTime() ;
        return Jwts.builder().setSubject(text).setExpiration(expiration) // 过期时间
                .signWith(signature, secret) // 签名算法
                .compact() ;
    }

    /**
     * 解析jwt
     * @param jwt_str
     * @param secret
     * @param signature
     * @return
     */
    public static String decodeJwt(String jwt_str, String secret, SignatureAlgorithm signature){
        // Stays empty when parsing fails, for example on a bad signature or an expired token. A
        // valid token without a subject returns null.
        String text = "" ;
        try {
            Claims body = Jwts.parser().setSigningKey(secret) // 签名密钥
                    .parseClaimsJws(jwt_str) // jwt字符串
                    .getBody() ;
            text = body.getSubject() ;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text ;
    }

}
